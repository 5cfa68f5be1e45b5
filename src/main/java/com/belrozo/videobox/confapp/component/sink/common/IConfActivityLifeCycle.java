/*
 * Callback contract mirroring an Android activity's creation, resume, pause, stop, destroy, state
 * saving, key presses and activity results, letting components receive forwarded screen events.
 */
package com.belrozo.videobox.confapp.component.sink.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 定义屏幕life cycle的接口
 */
public interface IConfActivityLifeCycle {
    void onActivityCreate(Bundle savedInstanceState);
    void onActivityResume();
    void onActivityPause();
    void onActivityStop();
    void onActivityDestroy();
    void onSaveInstanceState(Bundle outState);
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
