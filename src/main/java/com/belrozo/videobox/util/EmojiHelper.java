/*
 * Builds, once and lazily, a fixed, read-only list of emoji entries, each pairing the text
 * inserted into a message with a drawable for the picker. ensureInitialized must run before
 * getEmojiList, which otherwise returns null, and the list's order is the order of the adds.
 */
package com.belrozo.videobox.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The emojis the chat input offers, in the order it pages them: the text a message carries and the picture shown
 * for it.
 */
public class EmojiHelper {

    /**
     * An immutable pair; the package-private constructor means only code in this package can
     * create entries.
     */
    public static final class EmojiItem {
        private final String text;
        private final int drawableResId;

        EmojiItem(String text, int drawableResId) {
            this.text = text;
            this.drawableResId = drawableResId;
        }

        public String getText() {
            return text;
        }

        public int getDrawableResId() {
            return drawableResId;
        }
    }

    /**
     * Null until the first ensureInitialized, then the same unmodifiable list for the rest of the
     * process.
     */
    private static List<EmojiItem> emojis;

    public static synchronized void ensureInitialized() {
        // Together, the synchronized method and this check make later and concurrent calls reuse
        // the first list instead of building another.
        if (emojis != null) {
            return;
        }
        List<EmojiItem> list = new ArrayList<>();
        // Each add pairs a literal's characters with its drawable; inserting or moving a line
        // changes the picker's paging order.
        list.add(new EmojiItem("\uD83D\uDE00", R.drawable.zm_emoji_grinning));
        list.add(new EmojiItem("\uD83D\uDE02", R.drawable.zm_emoji_joy));
        list.add(new EmojiItem("\uD83D\uDE0A", R.drawable.zm_emoji_smile));
        list.add(new EmojiItem("\uD83D\uDE0D", R.drawable.zm_emoji_heart_eyes));
        list.add(new EmojiItem("\uD83D\uDE09", R.drawable.zm_emoji_wink));
        list.add(new EmojiItem("\uD83E\uDD14", R.drawable.zm_emoji_thinking));
        list.add(new EmojiItem("\uD83D\uDE0E", R.drawable.zm_emoji_sunglasses));
        list.add(new EmojiItem("\uD83D\uDE22", R.drawable.zm_emoji_cry));
        list.add(new EmojiItem("\uD83D\uDE20", R.drawable.zm_emoji_angry));
        list.add(new EmojiItem("\uD83D\uDE32", R.drawable.zm_emoji_astonished));
        list.add(new EmojiItem("\uD83D\uDE34", R.drawable.zm_emoji_sleeping));
        list.add(new EmojiItem("\uD83D\uDE10", R.drawable.zm_emoji_neutral));
        list.add(new EmojiItem("\uD83D\uDC4D", R.drawable.zm_emoji_thumbs_up));
        list.add(new EmojiItem("\uD83D\uDC4E", R.drawable.zm_emoji_thumbs_down));
        list.add(new EmojiItem("\uD83D\uDC4F", R.drawable.zm_emoji_clap));
        list.add(new EmojiItem("\uD83D\uDC4C", R.drawable.zm_emoji_ok_hand));
        list.add(new EmojiItem("\uD83D\uDE4F", R.drawable.zm_emoji_pray));
        list.add(new EmojiItem("\uD83D\uDC4B", R.drawable.zm_emoji_wave));
        list.add(new EmojiItem("\u2764\uFE0F", R.drawable.zm_emoji_heart));
        list.add(new EmojiItem("\uD83D\uDC94", R.drawable.zm_emoji_broken_heart));
        list.add(new EmojiItem("\uD83C\uDF89", R.drawable.zm_emoji_tada));
        list.add(new EmojiItem("\uD83D\uDD25", R.drawable.zm_emoji_fire));
        list.add(new EmojiItem("\u2B50", R.drawable.zm_emoji_star));
        list.add(new EmojiItem("\u2615", R.drawable.zm_emoji_coffee));
        // Wrapped so callers cannot add, remove or reorder entries; such calls throw
        // UnsupportedOperationException.
        emojis = Collections.unmodifiableList(list);
    }

    public static List<EmojiItem> getEmojiList() {
        // Returns the shared list itself, not a copy; before ensureInitialized has run it is null.
        return emojis;
    }
}
