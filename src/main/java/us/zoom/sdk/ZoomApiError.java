/*
 * Integer API result codes: 0 is success, small values give failure reasons, and 101 an invalid
 * status.
 */
package us.zoom.sdk;

public interface ZoomApiError {
    int ZOOM_API_ERROR_SUCCESS = 0;
    int ZOOM_API_ERROR_FAILED_NULLPOINTER = 1;
    int ZOOM_API_ERROR_FAILED_WRONGPARAMETERS = 6;
    int ZOOM_API_ERROR_FAILED_CLIENT_INCOMPATIBLE = 8;
    int ZOOM_API_ERROR_EMAIL_LOGIN_IS_DISABLED = 9;

    int ZOOM_API_INVALID_STATUS = 101;
}
