package com.selnotro.atwork;

import com.selnotro.atwork.db.AtworkDBHelper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Before each test, whose application is new, what a new process of the app starts without: the store opened by an
 * earlier test's application and the SDK's screens that earlier tests left open.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            staticField(AtworkDBHelper.class, "sInstance").set(null, null);
            ((List<?>) staticField(ZMActivity.class, "sActivities").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field staticField(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
