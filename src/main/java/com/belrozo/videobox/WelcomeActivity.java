package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's welcome screen.
 */
public class WelcomeActivity extends ZMActivity {
}
