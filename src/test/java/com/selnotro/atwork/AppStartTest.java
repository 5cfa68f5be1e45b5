package com.selnotro.atwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndMainScreenShowsItsEntries() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AtworkApplication);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplicationLike.baseContext);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(list.isShown());
        assertEquals(MainActivity.ENTRIES.size(), list.getAdapter().getCount());
    }
}
