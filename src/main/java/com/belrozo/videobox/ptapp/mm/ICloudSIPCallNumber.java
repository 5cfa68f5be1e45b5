/*
 * Holds a user's PBX numbers as ZoomBuddy builds them: an extension, a company number and direct
 * numbers, fixed at construction.
 */
package com.belrozo.videobox.ptapp.mm;

import java.util.List;

/**
 * A user's phone numbers on the company's PBX.
 */
public class ICloudSIPCallNumber {

    private final String extension;
    private final String companyNumber;
    /**
     * Kept as passed; ZoomBuddy always hands in a fresh ArrayList, and for buddies other than this
     * user the company number is null.
     */
    private final List<String> directNumber;

    public ICloudSIPCallNumber(String extension, String companyNumber, List<String> directNumber) {
        this.extension = extension;
        this.companyNumber = companyNumber;
        this.directNumber = directNumber;
    }

    public String getExtension() {
        return extension;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public List<String> getDirectNumber() {
        return directNumber;
    }
}
