package com.belrozo.videobox.util.phone;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;

import us.zoom.androidlib.utils.ZmCountryRegionUtils;
import us.zoom.androidlib.utils.ZmLocaleUtils;

/**
 * Phone numbers: the E.164 form ("+15550100") that the address book and the phone engine key numbers by, and the
 * form shown to the user. A text that is not a phone number (a name, an extension) is returned as it is.
 */
public class NumberFormatUtil {

    private static final PhoneNumberUtil UTIL = PhoneNumberUtil.getInstance();

    /** The E.164 form, read in the device's country. */
    public static String formatNumber(String number) {
        VideoBoxApplication app = VideoBoxApplication.getInstance();
        return formatNumber(number, app != null ? ZmCountryRegionUtils.getIsoCountryCode(app)
                : ZmLocaleUtils.getLocalDefault().getCountry(), "");
    }

    /** The E.164 form, read in the given country, with the area code before a number that has none. */
    public static String formatNumber(String number, String isoCountryCode, String areaCode) {
        Phonenumber.PhoneNumber parsed = parse(number, isoCountryCode, areaCode);
        return parsed == null ? number : UTIL.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /** The international form shown to the user, e.g. "+1 555-0100". */
    public static String formatPhoneNumber(String number) {
        Phonenumber.PhoneNumber parsed = parse(formatNumber(number), null, "");
        return parsed == null ? number : UTIL.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    public static boolean isFormatted(String number) {
        return number != null && number.matches("\\+[0-9]{3,15}");
    }

    /** Only the digits, with a leading "+". */
    public static String normalizeNumber(String number) {
        return number == null ? null : number.replaceAll("(?!^\\+)[^0-9]", "");
    }

    private static Phonenumber.PhoneNumber parse(String number, String isoCountryCode, String areaCode) {
        if (TextUtils.isEmpty(number) || !number.matches("\\+?[0-9 ()./-]{3,}")) {
            return null;
        }
        if (!TextUtils.isEmpty(areaCode) && !number.startsWith("+") && !number.startsWith("0")) {
            number = areaCode + number;
        }
        try {
            Phonenumber.PhoneNumber parsed = UTIL.parse(number, isoCountryCode);
            return UTIL.isPossibleNumber(parsed) ? parsed : null;
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** Whether the bit is among the changed PBX feature options. */
    public static boolean containsFeatureBit(List<PTAppProtos.CmmPBXFeatureOptionBit> options, long bit) {
        for (PTAppProtos.CmmPBXFeatureOptionBit option : options) {
            if (option.getBit() == bit) {
                return true;
            }
        }
        return false;
    }

    /** Opens the device's contacts to save the number: a new contact, or added to an existing one. */
    public static void addContact(Context context, String number, boolean toExisting) {
        Intent intent = toExisting ? new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                : new Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE);
        context.startActivity(intent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A number the phone can dial: valid in the device's country, or with its country code. */
    public static boolean isValidNumber(String number) {
        Phonenumber.PhoneNumber parsed = parse(formatNumber(number), null, "");
        return parsed != null && UTIL.isValidNumber(parsed);
    }
}
