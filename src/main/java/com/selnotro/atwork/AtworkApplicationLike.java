/*
 * Runs the app's start-up once per process. After the base class's start, it sets up the behavior
 * log, the one-time data fixes, the request interceptor, API settings and config, then the data,
 * webkit, file viewing and step counter modules. It then listens for the token-expired local
 * broadcast and for screen on, off and unlock. It also offers static helpers that use the base
 * class's baseContext: string resources, running code on the main thread, and a blocking query of
 * the logged-in user.
 */
package com.selnotro.atwork;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnotro.atwork.broadcast.ScreenReceiver;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.Presenter.BasePresenter;
import com.selnotro.atwork.infrastructure.manager.BehaviorLogManager;
import com.selnotro.atwork.infrastructure.manager.IBehaviorLogManager;
import com.selnotro.atwork.infrastructure.manager.bugFix.IW6sBugFixManager;
import com.selnotro.atwork.infrastructure.manager.bugFix.W6sBugFixManager;
import com.selnotro.atwork.infrastructure.plugin.WorkplusPluginHelper;
import com.selnotro.atwork.infrastructure.plugin.step.IStepCounterPlugin;
import com.selnotro.atwork.infrastructure.shared.CommonShareInfo;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.selnotro.atwork.infrastructure.support.AtworkConfig;
import com.selnotro.atwork.infrastructure.utils.LogUtil;
import com.selnotro.atwork.listener.ScreenActionListener;
import com.selnotro.atwork.manager.UserManager;
import com.selnotro.atwork.modules.deling.DelingDataManager;
import com.selnotro.atwork.modules.dev.manager.ApiSettingManager;
import com.selnotro.atwork.modules.zebra.manager.ZebraManager;
import com.velbevan.webview.WebkitSdkUtil;
import com.velbevan.workplus.file.office.tbs.api.TbsFileApi;
import com.velbevan.workplus.inter.UpsInterceptor;

/**
 * The app's start-up, run by {@link AtworkApplication}.
 */
public class AtworkApplicationLike extends BaseApplicationLike {

    private static final String TAG = "AtworkApplication";
    /** Sent when the server refused the access token. */
    public static final String ACTION_TOKEN_EXPIRE = "TOKEN_EXPIRE";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public AtworkApplicationLike(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        // Runs before any of the set-up below.
        super.onCreate();
        Context context = getApplication();
        // Behavior events are only written to the log here.
        BehaviorLogManager.INSTANCE.init(new IBehaviorLogManager() {
            @Override
            public void logLocalEmailWrite() {
                LogUtil.i(TAG, "behavior: local email write");
            }

            @Override
            public void logLocalEmailLoginClick() {
                LogUtil.i(TAG, "behavior: local email login click");
            }
        });
        W6sBugFixManager.INSTANCE.init(new BugFixManager(context));
        UpsInterceptor.Companion.setUpsInterceptor(new UpsInterceptor());

        ApiSettingManager.INSTANCE.checkInitDefaultApiSetting();
        AtworkConfig.init(context);

        DelingDataManager.INSTANCE.init(context);
        ZebraManager.INSTANCE.initSetting(context);
        ZebraManager.INSTANCE.init(context);

        WebkitSdkUtil.init(context);
        new TbsFileApi().checkAndInit(context);
        // The plugin is registered by class name before the next line looks it up by its
        // IStepCounterPlugin interface.
        WorkplusPluginHelper.registerPlugin("com.velbevan.workplus.stepCounter.StepCounterPlugin");
        ((BasePresenter) WorkplusPluginHelper.getPlugin(IStepCounterPlugin.class)).init(getApplication());

        // A local broadcast, so only senders in this process reach it. A token-expired message
        // clears the stored login user through the receiver's context.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                LogUtil.w(TAG, "access token expired: the user is logged out");
                LoginUserInfo.getInstance().clear(c);
            }
        }, new IntentFilter(ACTION_TOKEN_EXPIRE));

        // Screen on and off reach only receivers registered in code, so this one is registered on
        // the context and not through the local manager above. Its listener only logs each event.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new ScreenReceiver(new ScreenActionListener() {
            @Override
            public void onScreenOn() {
                LogUtil.i(TAG, "screen on");
            }

            @Override
            public void onScreenOff() {
                LogUtil.i(TAG, "screen off");
            }

            @Override
            public void onScreenUserPresent() {
                LogUtil.i(TAG, "user present");
            }
        }), screenFilter);
    }

    /**
     * Reads through the base class's baseContext, not the Application passed to the constructor.
     */
    public static String getResourceString(int resId) {
        return baseContext.getString(resId);
    }

    /**
     * On the main looper the runnable runs inline and has finished when this returns. From any
     * other thread it is posted and runs later, in order with other posts to the main looper.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /**
     * The logged-in user as a user query's results give it (object[0]); not for the main thread.
     */
    public static Object[] getLoginUserResultSync() {
        // Looks up the user by the stored login id and domain id. The array holds just that one
        // result.
        LoginUserInfo loginUserInfo = LoginUserInfo.getInstance();
        return new Object[]{UserManager.getInstance().queryUserInSyncByUserId(baseContext,
                loginUserInfo.getLoginUserId(baseContext), loginUserInfo.getLoginUserDomainId(baseContext))};
    }

    /** Fixes of data that older versions left, each run once and remembered in the common preferences. */
    private static class BugFixManager implements IW6sBugFixManager {

        /**
         * Keys of the two fix flags, stored as booleans in the SP_COMMON preferences.
         */
        private static final String KEY_SESSION_TOP_AND_SHIELD = "BUG_FIX_SESSION_TOP_AND_SHIELD";
        private static final String KEY_SETTING_DB_PRIMARY_KEY = "BUG_FIX_SETTING_DB_PRIMARY_KEY";

        /**
         * The application context from onCreate, so holding it for the app's lifetime keeps no
         * activity alive.
         */
        private final Context mContext;

        BugFixManager(Context context) {
            mContext = context;
        }

        /** True once the session top and shield data have been fixed. */
        @Override
        public boolean fixedSessionTopAndShieldData() {
            // A missing key reads as false, so on a fresh install the fix counts as not done.
            return mContext.getSharedPreferences(CommonShareInfo.SP_COMMON, Context.MODE_PRIVATE)
                    .getBoolean(KEY_SESSION_TOP_AND_SHIELD, false);
        }

        @Override
        public void fixedSettingDbPrimaryKeyInMinjieVersion() {
            // apply() writes to disk asynchronously, but the in-memory value is true at once.
            mContext.getSharedPreferences(CommonShareInfo.SP_COMMON, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_SETTING_DB_PRIMARY_KEY, true).apply();
        }
    }
}
