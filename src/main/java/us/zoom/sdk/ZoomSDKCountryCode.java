package us.zoom.sdk;

/**
 * A country a verification code may be sent to: its region id, name and calling code.
 */
public class ZoomSDKCountryCode {
    private final String countryId, countryName, countryCode;

    ZoomSDKCountryCode(String countryId, String countryName, String countryCode) {
        this.countryId = countryId;
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
