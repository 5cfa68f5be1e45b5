/*
 * Carries the title, description and link text for a leave-reason error. All three values can be
 * replaced after construction. The class is Serializable, so Java serialization can write it
 * together with its three strings.
 */
package com.belrozo.videobox.confapp;

import java.io.Serializable;

public class LeaveReasonErrorDesc implements Serializable {
    private String errorTitle;
    private String errorDesc;
    private String errorDescLink;

    public LeaveReasonErrorDesc(String errorTitle, String errorDesc, String errorDescLink) {
        this.errorTitle = errorTitle;
        this.errorDesc = errorDesc;
        this.errorDescLink = errorDescLink;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getErrorDescLink() {
        return errorDescLink;
    }

    public void setErrorDescLink(String errorDescLink) {
        this.errorDescLink = errorDescLink;
    }

    /**
     * Labels errorDescLink as errorLink in the output. Null fields print as the text null through
     * string concatenation, so this method does not throw on missing values.
     */
    public String toString() {
        return "errorTitle: " + errorTitle
            + ", errorDesc: " + errorDesc
            + ", errorLink: " + errorDescLink;
    }
}
