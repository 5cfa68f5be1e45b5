/*
 * Builds the chat input's views on a plain Activity and drives them as a user would. The alert is
 * checked for its message and for hiding on close. The action grid is checked for running a tap
 * listener only on an enabled item, and for its enabled and disabled text colours. The emoji panel
 * is checked for its pages, its dot indicator, emoji insertion with an image span, deletion, and a
 * keyboard height that a new panel picks up.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.view.mm.EmojiInputView;
import com.belrozo.videobox.view.mm.MMAlertView;
import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The chat input's parts: the alert, the grid of actions and the emoji panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputViewsTest {

    /**
     * A new Activity per test, set up in start, hosts every view built here.
     */
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void alertShowsItsMessageUntilClosed() {
        MMAlertView alert = new MMAlertView(activity);
        // Setting a message also makes the alert visible, as the next assertion requires.
        alert.setAlertMessage("The message was not sent");
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("The message was not sent", ((TextView) alert.findViewById(R.id.txtAlert)).getText().toString());
        alert.findViewById(R.id.btnClose).performClick();
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void aDisabledActionIsGreyAndTakesNoTap() {
        List<String> tapped = new ArrayList<>();
        // Each item takes a text resource, an icon resource, a type and the listener a tap runs;
        // platform resources are enough here.
        ChatInputOperationAdapter.OperationItem camera = new ChatInputOperationAdapter.OperationItem(android.R.string.copy,
                android.R.drawable.ic_menu_camera, ChatInputOperationAdapter.OperationType.CAMERA, v -> tapped.add("camera"));
        ChatInputOperationAdapter.OperationItem album = new ChatInputOperationAdapter.OperationItem(android.R.string.paste,
                android.R.drawable.ic_menu_gallery, ChatInputOperationAdapter.OperationType.ALBUM, v -> tapped.add("album"));
        album.setEnabled(false);
        RecyclerView grid = new RecyclerView(activity);
        // With four columns both items are laid out at once, as children 0 and 1.
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(new ChatInputOperationAdapter(Arrays.asList(camera, album)));
        activity.setContentView(grid);
        // Running the main looper lets the RecyclerView lay out and bind its children before
        // getChildAt reads them.
        ShadowLooper.idleMainLooper();

        // Both rows get the same tap; only the camera's listener runs, since the album item was
        // disabled.
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        assertEquals(Arrays.asList("camera"), tapped);
        // The disabled item's label takes a different text colour from the enabled one.
        assertEquals(0xFF232333, ((TextView) grid.getChildAt(0).findViewById(R.id.txtOptDesc)).getCurrentTextColor());
        assertEquals(0xFFBDBDBD, ((TextView) grid.getChildAt(1).findViewById(R.id.txtOptDesc)).getCurrentTextColor());
    }

    /**
     * Sends a down and an up at point (5, 5), 10 ms apart, then runs the main looper, since a view
     * posts its click to the looper when the up arrives.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void emojiPanelPagesInsertsAndDeletesEmojisAndKeepsTheKeyboardHeight() throws Exception {
        AppServerStub server = LocalServer.startLoggedIn();
        // The emoji panel is built only after a logged-in server and a MainActivity are set up.
        Robolectric.buildActivity(MainActivity.class).setup();
        EditText edit = new EditText(activity);
        EmojiInputView emojis = new EmojiInputView(activity, null);
        emojis.setEmojiInputEditText(edit);
        LinearLayout input = new LinearLayout(activity);
        input.setOrientation(LinearLayout.VERTICAL);
        input.addView(edit);
        input.addView(emojis);
        activity.setContentView(input);
        ShadowLooper.idleMainLooper();
        // The panel's first child is the page pager, the second the row of page dots.
        ViewPager pager = (ViewPager) emojis.getChildAt(0);
        LinearLayout dots = (LinearLayout) emojis.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        assertCurrentDot(dots, 0);

        edit.setText("Hi");
        // The caret at index 2 puts the emoji after "Hi".
        edit.setSelection(2);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        Editable text = edit.getText();
        assertEquals("Hi\uD83D\uDE00", text.toString());
        // The emoji is shown through one ImageSpan laid over it.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        // The delete key is the seventh cell of the page's third row. Its first tap removes the
        // whole emoji, its second one character.
        View delete = ((ViewGroup) page.getChildAt(2)).getChildAt(6);
        delete.performClick();
        assertEquals("Hi", edit.getText().toString());
        delete.performClick();
        assertEquals("H", edit.getText().toString());

        pager.setCurrentItem(1);
        assertCurrentDot(dots, 1);

        // The height given to one panel outlives that panel: a new panel measured with no height
        // limit reports 900.
        emojis.setKeyboardHeight(900);
        EmojiInputView next = new EmojiInputView(activity, null);
        next.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(900, next.getMeasuredHeight());
        server.stop();
    }

    /**
     * Compares each dot's drawable resource with the selected drawable at index current and with
     * the unselected one elsewhere.
     */
    private static void assertCurrentDot(LinearLayout dots, int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i == current ? R.drawable.zm_btn_switch_scene_selected_normal
                    : R.drawable.zm_btn_switch_scene_unselected_normal, dot);
        }
    }
}
