/*
 * Renders one contact row of a PBX search result. The base bind runs first, then the row adds its
 * own details. The account e-mail is shown only for contact type 8, with every non-overlapping
 * match of the search filter coloured. A phone number is picked next: a PBX number matched against
 * a digit-only filter, or else the contact's default number. The view is tagged with the matched
 * number when there is one. The secondary line is then built from a type label, that number, an
 * optional contact-type string and a "more numbers" count, and the action listener is attached
 * last.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.mm.ICloudSIPCallNumber;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class IMAddrPbxSearchItemView extends IMAddrBookItemView {
    public IMAddrPbxSearchItemView(Context context) {
        super(context);
    }

    public IMAddrPbxSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every check below reads this.dataItem, not the parameter, so it relies on the state
     * super.bind leaves behind; if the base bind leaves no item, nothing else happens, not even
     * attaching the listener.
     */
    public final void bindSearchItem(IMAddrBookItem dataItem, String filter, boolean multiChatMode, boolean groupChat, boolean multiSelectMode, boolean isSearchResult, int position, final ActionClickListener listener) {
        super.bind(dataItem, multiChatMode, groupChat, multiSelectMode, position);
        if (this.dataItem != null) {
            String accountEmail = this.dataItem.getAccountEmail();
            CharSequence email = accountEmail;
            int contactType = this.dataItem.getContactType();
            if (ZmStringUtils.isEmptyOrNull(accountEmail) || contactType != 8) {
                this.emailView.setVisibility(GONE);
            } else {
                this.emailView.setVisibility(VISIBLE);
                TextView textView = this.emailView;
                if (!ZmStringUtils.isEmptyOrNull(filter)) {
                    // Highlight every occurrence of the filter in the e-mail address
                    List<Integer> highLightIndexList = new ArrayList();
                    SpannableString style = new SpannableString(email);
                    // The next search starts after the whole match, so overlapping matches are
                    // skipped: filter "aa" in "aaa" colours only index 0.
                    for (int index = accountEmail.indexOf(filter); index != -1; index = accountEmail.indexOf(filter, filter.length() + index)) {
                        highLightIndexList.add(Integer.valueOf(index));
                    }
                    for (Integer intValue : highLightIndexList) {
                        int firstIndex = intValue.intValue();
                        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the span covers exactly the
                        // filter's length starting at the match.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zm_bg_blue)), firstIndex, firstIndex + filter.length(), 17);
                    }
                    email = style;
                }
                textView.setText(email);
            }
            String phoneNumber = null;
            // A matched PBX number is looked up only for search results whose filter is all
            // digits; position 1 is passed to the lookup as a flag.
            if (isSearchResult && TextUtils.isDigitsOnly(filter)) {
                phoneNumber = this.dataItem.getMatchedPBXNumber(filter, position == 1);
            }
            // Tag the view with the matched number, otherwise fall back to the default number
            if (!TextUtils.isEmpty(phoneNumber)) {
                setTag(phoneNumber);
            } else {
                setTag(null);
                phoneNumber = this.dataItem.getCloudDefaultPhoneNo(position == 2);
            }
            int type = this.dataItem.getPhoneBean().getType();
            String moreStr = "";
            String typeStr = "";
            // Type 0 gets the extension label, type 2 the mobile label with a colon; any other
            // type gets no prefix.
            switch (type) {
                case 0:
                    typeStr = getContext().getString(R.string.zm_pbx_ext_131613);
                    break;
                case 2:
                    typeStr = getContext().getString(R.string.zm_lbl_mobile_phone_number_124795) + ":";
                    break;
            }
            int total = dataItem.getPhoneBean().getTotal();
            // When an extension exists and the number is not itself an extension (type not 0),
            // that extension is not counted. For example, total 3 with type 2 becomes 2, giving "·
            // 1 more"; total 2 becomes 1 and no suffix is shown.
            if (total > 1) {
                ICloudSIPCallNumber cloudSip = dataItem.getICloudSIPCallNumber();
                if (cloudSip != null && cloudSip.getExtension() != null && this.dataItem.getPhoneBean().getType() != 0) {
                    total--;
                }
                if (total > 1) {
                    moreStr = String.format("\u00b7 %d %s", Integer.valueOf(total - 1), getContext().getString(R.string.zm_more_131613));
                }
            }
            // The secondary line is written only when a number was found; otherwise it keeps
            // whatever the base bind set. A contact-type string takes the place of the presence
            // view, which is hidden.
            if (!ZmStringUtils.isEmptyOrNull(phoneNumber)) {
                String contactType2 = this.dataItem.getContactTypeString();
                if (ZmStringUtils.isEmptyOrNull(contactType2)) {
                    this.customMessageView.setText(typeStr + phoneNumber + "  " + moreStr);
                } else {
                    this.presenceView.setVisibility(GONE);
                    this.customMessageView.setText(typeStr + phoneNumber + "  " + contactType2 + "  " + moreStr);
                }
            }
            // Presence is also hidden for contact type 8 and for position 2, whatever the steps
            // above did.
            if (contactType == 8 || position == 2) {
                this.presenceView.setVisibility(GONE);
            }
            setOnActionClickListner(listener);
        }
    }

    /**
     * Matches an optional sign followed by zero or more digits, so "" and "+" also count as
     * numeric; the pattern is compiled on every call.
     */
    private static boolean isNumericString(String string) {
        return Pattern.compile("^[-+]?[\\d]*$").matcher(string).matches();
    }

    /**
     * Same highlighting as the inline e-mail block: returns the raw string for a null or empty
     * keyword, otherwise a SpannableString with each non-overlapping match coloured.
     */
    private CharSequence highlightKeyword(String rawString, String keyword) {
        if (ZmStringUtils.isEmptyOrNull(keyword)) {
            return rawString;
        }
        List<Integer> highLightIndexList = new ArrayList();
        SpannableString style = new SpannableString(rawString);
        for (int index = rawString.indexOf(keyword); index != -1; index = rawString.indexOf(keyword, keyword.length() + index)) {
            highLightIndexList.add(Integer.valueOf(index));
        }
        for (Integer intValue : highLightIndexList) {
            int firstIndex = intValue.intValue();
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zm_bg_blue)), firstIndex, firstIndex + keyword.length(), 17);
        }
        return style;
    }
}
