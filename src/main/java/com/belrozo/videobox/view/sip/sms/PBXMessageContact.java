package com.belrozo.videobox.view.sip.sms;

import com.belrozo.videobox.sip.PhoneSearchHelper;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;
import com.belrozo.videobox.util.phone.NumberFormatUtil;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;

/**
 * A member of an SMS session: the number, and the contact it belongs to when one is known.
 */
public class PBXMessageContact implements Serializable {

    private final String phoneNumber;
    private final String numberType;
    private final IMAddrBookItem item;

    public PBXMessageContact(String phoneNumber, String directNumberType) {
        this.phoneNumber = phoneNumber;
        this.numberType = CmmSIPCallManager.getInstance().getDirectNumbers().contains(phoneNumber) ? directNumberType : null;
        this.item = PhoneSearchHelper.getImAddrBookItemByNumber(phoneNumber);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayPhoneNumber() {
        return NumberFormatUtil.formatNumber(phoneNumber);
    }

    /** The kind of number, for my direct numbers; else null. */
    public String getNumberType() {
        return numberType;
    }

    /** The contact with this number; null when none is known. */
    public IMAddrBookItem getItem() {
        return item;
    }

    public String getScreenName() {
        return item != null ? item.getScreenName() : getDisplayPhoneNumber();
    }
}
