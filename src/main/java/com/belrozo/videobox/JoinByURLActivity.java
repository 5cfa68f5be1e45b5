package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The SDK's screen that joins a meeting from its link.
 */
public class JoinByURLActivity extends ZMActivity {
}
