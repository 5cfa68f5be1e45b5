package us.zoom.sdk;

import java.util.List;

/**
 * The countries whose numbers attendees may dial in from.
 */
public class MobileRTCDialinCountry {
    private final List<String> selectedCountries;

    MobileRTCDialinCountry(List<String> selectedCountries) {
        this.selectedCountries = selectedCountries;
    }

    public List<String> getSelectedCountries() {
        return selectedCountries;
    }
}
