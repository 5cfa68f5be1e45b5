/*
 * Tests ZMMergeAdapter, which puts adapters and single views into one list. An adapter added after
 * the merge was already counted must still show up. A plain view placed between adapters must not
 * be clickable. Switching an adapter's active state must hide or show its rows. The rows are read
 * from the children the ListView actually laid out, not from adapter counts alone.
 */
package com.belrozo.videobox.view.adapter.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.widget.IZMListItem;

/**
 * One list over two adapters and a label between them: the second adapter added after the list was counted, and
 * shown or hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class ZMMergeAdapterTest {

    @Test
    public void anAdapterAddedLateShowsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZMMergeAdapter<IZMListItem> merge = new ZMMergeAdapter<>(activity);
        merge.addAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"Ann", "Bob"}));
        TextView label = new TextView(activity);
        label.setText("Rooms");
        merge.addView(label);
        // Three rows are the two names plus the label; the merge is counted here, before the
        // second adapter exists.
        assertEquals(3, merge.getCount());
        ArrayAdapter<String> rooms = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"Room 1"});
        // This adapter is added after getCount was already called, so the merge must recount when
        // the list binds.
        merge.addAdapter(rooms);

        ListView list = new ListView(activity);
        list.setAdapter(merge);
        activity.setContentView(list);
        // The ListView creates its child rows only when the main looper runs its pending layout.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann", "Bob", "Rooms", "Room 1"), rows(list));
        // Position 2 is the label view, which is not enabled, so it cannot be clicked like a data
        // row.
        assertFalse(merge.isEnabled(2));

        // The adapter stays in the merge, but its rows drop out of the list until it is made
        // active again.
        merge.setStateActive(rooms, false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann", "Bob", "Rooms"), rows(list));
        merge.setStateActive(rooms, true);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Ann", "Bob", "Rooms", "Room 1"), rows(list));
    }

    /**
     * Reads on-screen children only, and casts each one to TextView; this holds because both
     * simple_list_item_1 rows and the label are TextViews.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
