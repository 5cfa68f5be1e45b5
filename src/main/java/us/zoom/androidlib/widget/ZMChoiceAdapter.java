package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;

/** Adapter of a single-choice list: each row shows its label, and the selected row also a check icon. */
public class ZMChoiceAdapter<T extends IZMMenuItem> extends ZMMenuAdapter<T> {

    private final int mCheckIconRes;
    /** Spoken description of the check icon. */
    private final String mCheckDescription;

    public ZMChoiceAdapter(Context context, int checkIconRes, String checkDescription, float textSize) {
        super(context, true, Math.round(textSize));
        mCheckIconRes = checkIconRes;
        mCheckDescription = checkDescription;
    }

    @Override
    protected View createItemView() {
        View row = super.createItemView();
        RowViews views = (RowViews) row.getTag();
        views.check.setImageResource(mCheckIconRes);
        views.check.setContentDescription(mCheckDescription);
        return row;
    }
}
