/*
 * Holds a page's number and total page count, plus a page id and optional snapshot-saving
 * settings, all as public fields.
 */
package com.belrozo.annotate;

public class AnnoPageInfo {
    public int mCurrentPageNum;
    public int mTotalPageNum;
    
    public int mPageId;
    
    public boolean mbSaveSnapahot = false;
    public String mSavePath;
    
    /**
     * Sets only the two page counts, so mPageId stays 0, mbSaveSnapahot false and mSavePath null
     * until assigned.
     */
    public AnnoPageInfo(int currentpageNum, int totalPageNum) {
        mCurrentPageNum = currentpageNum;
        mTotalPageNum = totalPageNum;
    }
}
