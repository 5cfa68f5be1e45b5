/*
 * Return codes for sticker manager operations: 0 FAIL, 1 SUCCEED, and 2 to 5 for specific outcomes
 * such as duplicates, a missing sticker, or an oversized image.
 */
package com.belrozo.videobox.ptapp;

public interface StickerMgrReturnCode {
    public static final int FAIL = (int)0;
    public static final int SUCCEED = (int)1;
    public static final int STICKER_DUPLICATE = (int)2;
    public static final int STICKER_NOT_EXIST = (int)3;
    public static final int DUPLICATE_REQUEST = (int)4;
    public static final int IMAGE_SIZE_EXCEEDS_LIMIT = (int)5;
}
