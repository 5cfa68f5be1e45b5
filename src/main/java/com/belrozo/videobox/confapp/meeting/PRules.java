/*
 * Builds the passcode rules enabled in the user's profile and checks a candidate passcode against
 * them. The constructor reads a bit mask of enabled options and creates one PItem for each set
 * bit, tagging the item with that bit as its rule type. Bit 64 goes to the must-not list and the
 * lower bits to the must list. Every item starts out not correct and the match count starts at
 * zero. The headers and the unmet-rule text only reflect a passcode after updateRulesItem has been
 * called with it.
 */
package com.belrozo.videobox.confapp.meeting;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.passcode.PasswordRuleParser;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

public class PRules {
    private List<PItem> mMustRuleList = new ArrayList<>();
    private List<PItem> mMustNotRuleList = new ArrayList<>();
    /**
     * Number of must rules met by the last passcode given to updateRulesItem; zero until that is
     * called.
     */
    private int mMatchMustNum;

    public PRules(PTUserProfile ptUserProfile) {
        mMustRuleList.clear();
        mMustNotRuleList.clear();
        PItem pItem;
        // Each item's rule type is the same bit that enabled it, so updateRulesItem can test it
        // directly against the parser's mask. Example: options 70 (64+4+2) give must items for
        // bits 2 and 4 and a must-not item for bit 64.
        long rules = ptUserProfile.getMeetingPasswordRulesOption();
        if ((rules & 1L) != 0) {
            //only digits
            pItem = new PItem();
            pItem.setCorrect(false);
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_passcode_rule_only_number_171920));
            pItem.setRuleType(1L);
            mMustRuleList.add(pItem);
        }

        if ((rules & 2L) != 0) {
            //min len
            pItem = new PItem();
            pItem.setCorrect(false);
            // The profile's minimum length is inserted into the rule text, so the text is fixed at
            // construction time.
            int minLength = ptUserProfile.getMeetingPasswordMinLength();
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_rule_min_leanth_136699,minLength));
            pItem.setRuleType(2L);
            mMustRuleList.add(pItem);
        }
        if ((rules & 4L) != 0) {
            //HAS_ALPHABET
            pItem = new PItem();
            pItem.setCorrect(false);
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_rule_has_alphabet_136699));
            pItem.setRuleType(4L);
            mMustRuleList.add(pItem);

        }
        if ((rules & 8L) != 0) {
            //HAS_DIG
            pItem = new PItem();
            pItem.setCorrect(false);
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_rule_has_number_136699));
            pItem.setRuleType(8L);
            mMustRuleList.add(pItem);

        }
        if ((rules & 16L) != 0) {
            //HAS_SPECIAL
            pItem = new PItem();
            pItem.setCorrect(false);
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_rule_has_special_136699));
            pItem.setRuleType(16L);
            mMustRuleList.add(pItem);


        }
        if ((rules & 32L) != 0) {
            //HAS_UPPERCASE_AND_LOWER
            pItem = new PItem();
            pItem.setCorrect(false);
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_rule_both_upper_lower_162665));
            pItem.setRuleType(32L);
            mMustRuleList.add(pItem);
        }
        if ((rules & 64L) != 0) {
            //NO_SEQUENTIAL
            pItem = new PItem();
            pItem.setCorrect(false);
            // The profile's consecutive-character length is inserted into the must-not text.
            int length = ptUserProfile.getMeetingPasswordConsecutiveLength();
            pItem.setRuleTxt(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_password_must_not_item_162665, length));
            pItem.setRuleType(64L);
            mMustNotRuleList.add(pItem);
        }



    }

    public void updateRulesItem(String newPassWord){
        mMatchMustNum = 0;
        // An item is marked correct when its bit is clear in this mask. Example: with must rules 2
        // and 4 and a mask of 4, rule 2 becomes correct, rule 4 does not, and the match count ends
        // at 1.
        long passwordRuleMask = PasswordRuleParser.getRuleMask(newPassWord);

        for (PItem pItem : mMustRuleList) {
            pItem.setCorrect((pItem.getRuleType() & passwordRuleMask) == 0);
            if ((pItem.getRuleType() & passwordRuleMask) == 0) {
                mMatchMustNum++;
            }
        }
        // Must-not items are marked but never added to mMatchMustNum, which counts must rules
        // only.
        for (PItem pItem : mMustNotRuleList) {
            pItem.setCorrect((pItem.getRuleType() & passwordRuleMask) == 0);
        }

    }

    /**
     * Counts rule rows only; the header rows are not included.
     */
    public int getmRuleListSize() {
        return getmMustRuleNum() + getmMustNotRuleNum();
    }

    public int getmMustRuleNum() {
        return mMustRuleList.size();
    }

    public int getmMustNotRuleNum() {
        return mMustNotRuleList.size();
    }

    public int getmMatchMustNum() {
        return mMatchMustNum;
    }

    public List<PItem> getmMustRuleList() {
        return mMustRuleList;
    }

    public List<PItem> getmMustNotRuleList() {
        return mMustNotRuleList;
    }

    /**
     * Fills the must title with the matched count and the total, for example 1 and 2 after the
     * example above. Returns null when no must rules are enabled.
     */
    public String getMustRuleHeader() {
        if (mMustRuleList.size() > 0) {
            return VideoBoxApplication.getNonNullInstance().getString(R.string.zm_passcode_must_title_171920,
                    getmMatchMustNum(), getmMustRuleNum());
        }
        return null;
    }

    public String getMustNotRuleHeader() {
        if (mMustNotRuleList.size() > 0) {
            return VideoBoxApplication.getNonNullInstance().getString(R.string.zm_passcode_must_not_title_171920);
        }
        return null;
    }

    /**
     * Every unmet rule text is prefixed with a comma, so a non-empty result starts with a comma.
     * Unmet must-not rules follow the must-not title, and their buffer supplies its own leading
     * comma. Example: unmet has-alphabet and no-sequential rules give ",alphabet text,must-not
     * title,sequential text". The result is empty when all rules are met or none are enabled.
     */
    public StringBuffer getUnmetRules() {
        StringBuffer rules = new StringBuffer();
        StringBuffer mustNotRules = new StringBuffer();
        for (PItem item : mMustRuleList) {
            if (!item.isCorrect()) {
                rules.append(",");
                rules.append(item.getRuleTxt());
            }
        }

        for (PItem item : mMustNotRuleList) {
            if (!item.isCorrect()) {
                mustNotRules.append(",");
                mustNotRules.append(item.getRuleTxt());
            }
        }
        if (mustNotRules.length() != 0) {
            rules.append(",");
            rules.append(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_passcode_must_not_title_171920));
            rules.append(mustNotRules);
        }
        return rules;
    }
}
