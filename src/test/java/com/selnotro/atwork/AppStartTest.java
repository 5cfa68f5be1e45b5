package com.selnotro.atwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belrozo.stub.PTEngine;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.manager.BehaviorLogManager;
import com.selnotro.atwork.infrastructure.manager.bugFix.W6sBugFixManager;
import com.selnotro.atwork.infrastructure.shared.BeeWorksTestApiData;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.velbevan.workplus.inter.UpsInterceptor;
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
        assertNotNull(BehaviorLogManager.INSTANCE.getAgency());
        assertFalse(W6sBugFixManager.INSTANCE.getAgency().fixedSessionTopAndShieldData());
        assertNotNull(UpsInterceptor.Companion.getUpsInterceptor());
        assertTrue(BeeWorksTestApiData.getInstance().getTestApiKeyList(RuntimeEnvironment.getApplication()).size() > 0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertTrue(list.isShown());
        assertEquals(MainActivity.ENTRIES.size(), list.getAdapter().getCount());
    }

    @Test
    public void startSignsTheStoredUserInToTheMeetingSdk() {
        LoginUserInfo.getInstance().setLoginUser(RuntimeEnvironment.getApplication(), "u-7", "atwork", "lina", "token-7");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("u-7", PTEngine.userId);
        assertEquals("lina", PTEngine.userName);
    }
}
