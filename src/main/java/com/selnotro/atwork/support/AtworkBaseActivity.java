package com.selnotro.atwork.support;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotro.atwork.infrastructure.permissions.PermissionsManager;

/**
 * Base of the app's screens.
 */
public class AtworkBaseActivity extends AppCompatActivity {

    /** True while the birthday/anniversary card dialog is on screen. */
    public static boolean isShowCardDialogFragment = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
