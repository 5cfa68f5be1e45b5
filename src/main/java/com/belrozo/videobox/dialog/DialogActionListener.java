/*
 * Callback carrying a dialog's request code, one of the RESULT_ codes, and the request parameters.
 */
package com.belrozo.videobox.dialog;

import android.os.Bundle;

public interface DialogActionListener {
    int RESULT_NEGATIVE = -1;
    int RESULT_NEUTRAL = -2;
    int RESULT_POSITIVE = 1;
    int RESULT_CANCELLED = -3;
    int RESULT_DISMISSED = -100;

    void performDialogAction(int requestCode, int resultCode, Bundle reqParams);
}
