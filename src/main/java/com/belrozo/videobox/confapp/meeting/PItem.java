package com.belrozo.videobox.confapp.meeting;

/**
 * One passcode rule row: its bit, its text, and whether the passcode meets it.
 */
public class PItem {
    private long mRuleType;
    private String mRuleTxt;
    private boolean mCorrect;

    public long getRuleType() {
        return mRuleType;
    }

    public void setRuleType(long ruleType) {
        mRuleType = ruleType;
    }

    public String getRuleTxt() {
        return mRuleTxt;
    }

    public void setRuleTxt(String ruleTxt) {
        mRuleTxt = ruleTxt;
    }

    public boolean isCorrect() {
        return mCorrect;
    }

    public void setCorrect(boolean correct) {
        mCorrect = correct;
    }
}
