/*
 * Labels a text button with one interpretation language. bindLanguage stores the id and looks up
 * its display name through the meeting's InterpretationMgr. getInterpreterLan hands the stored id
 * back to callers.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;

/**
 * One of an interpreter's two languages, by its name; selected while the interpreter speaks into it.
 */
public class ConfInterpretationLanguageBtn extends TextView {
    /**
     * Stays -1 until bindLanguage runs, so an unbound button reports -1.
     */
    private int lanId = -1;

    public ConfInterpretationLanguageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLanguage(int lanId) {
        this.lanId = lanId;
        InterpretationMgr mgr = ConfMgr.getInstance().getInterpretationObj();
        ConfAppProtos.CustomInterpreteLanInfo info = mgr == null ? null : mgr.getInterpreteLanDetailByIntID(lanId);
        // The text is empty when there is no interpretation manager or no detail for the id, but
        // the id is still stored.
        setText(info == null ? "" : info.getDisplayName());
    }

    public int getInterpreterLan() {
        return lanId;
    }
}
