/*
 * Lays out one clickable text item per EMOJI entry, in array order. A tap on any item is forwarded
 * as that emoji string to the single ReactionListener set on the view.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of emoji: a tap reacts with one.
 */
public class MeetingReactionView extends LinearLayout {

    public interface ReactionListener {
        void onReaction(int type, int skinTone);

        void onReaction(String emoji);
    }

    /**
     * The order of this array is the order of the items on screen.
     */
    private static final String[] EMOJI = {"\uD83D\uDC4F", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83C\uDF89"};

    private ReactionListener listener;

    public MeetingReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String emoji : EMOJI) {
            TextView item = new TextView(context);
            item.setText(emoji);
            // setTextSize takes sp here, while setPadding takes pixels.
            item.setTextSize(24);
            item.setPadding(12, 12, 12, 12);
            // The listener is read at tap time, so setListener may be called after construction;
            // taps before that, or after it is set to null, do nothing.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReaction(emoji);
                }
            });
            addView(item);
        }
    }

    public void setListener(ReactionListener listener) {
        this.listener = listener;
    }
}
