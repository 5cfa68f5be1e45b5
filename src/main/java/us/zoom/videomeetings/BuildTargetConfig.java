/*
 * Sets buildTarget once, when the class loads, by reading a resource string that names a public
 * static int constant of BuildTarget; with no global context the value stays 0.
 */
package us.zoom.videomeetings;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.BuildTarget;

import java.lang.reflect.Field;

import us.zoom.androidlib.utils.ZmResourcesUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Resolves the configured build target: the resource string names a constant of
 * {@link BuildTarget}, whose value is read by reflection.
 */
public final class BuildTargetConfig {

    public final static int buildTarget;

    static {
        int target;
        Context context = VideoBoxApplication.getGlobalContext();
        if (context != null) {
            String strBuildTarget = ZmResourcesUtils.getString(context, R.string.zm_config_build_target);
            if (ZmStringUtils.isEmptyOrNull(strBuildTarget)) {
                // An empty or missing resource falls back to the TARGET_ZOOM constant.
                strBuildTarget = "TARGET_ZOOM";
            }
            try {
                Field field = BuildTarget.class.getField(strBuildTarget);
                // For a static field getInt ignores its argument, so passing the class object
                // reads the constant.
                target = field.getInt(BuildTarget.class);
            } catch (Exception exception) {
                // Assigned so target is definitely set on every path before exit terminates the
                // process.
                target = 0;
                Runtime.getRuntime().exit(0);
            }
        } else {
            target = 0;
        }
        buildTarget = target;
    }


}
