package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's launcher screen.
 */
public class LauncherActivity extends ZMActivity {
}
