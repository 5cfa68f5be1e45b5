/*
 * Stand-in for the step counter library's entry (com.today.step.lib, not served).
 */
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;

public class TodayStepManager {

    /** Starts the counting service. */
    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}
