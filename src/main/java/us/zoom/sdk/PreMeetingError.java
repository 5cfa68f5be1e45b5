/*
 * Integer codes for pre-meeting results: 0 is success, -1 unknown, and every other value a
 * specific failure. The values are not contiguous, so compare against the named constants rather
 * than ranges.
 */
package us.zoom.sdk;

public interface PreMeetingError {
    public final static int PreMeetingError_Unknown = -1;
    public final static int PreMeetingError_Success = 0;

    public final static int PreMeetingError_ErrorDomain = 1;
    public final static int PreMeetingError_ErrorService = 2;
    public final static int PreMeetingError_ErrorHttpResponse = 404;
    public final static int PreMeetingError_ErrorTimeOut = 5003;
    public final static int PreMeetingError_ErrorInputValidation = 300;

    public final static int PreMeetingError_ErrorNoMeetingNumber = 3009;  //no existed meeting number

    /**
     * Three alternative-host errors share the consecutive codes 1113 to 1115.
     */
    public final static int PreMeetingError_Error_ALTERHOST_NOT_ASSOCIATE_ZOOM = 1113;
    public final static int PreMeetingError_Error_ALTERHOST_NOT_IN_ACCOUNT = 1114;
    public final static int PreMeetingError_Error_ALTERHOST_NOT_PAID_USER = 1115;
}
