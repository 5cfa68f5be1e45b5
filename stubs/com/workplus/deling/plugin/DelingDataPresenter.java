/*
 * Stand-in for the BLE door-lock SDK's data presenter, which DelingDataManager loads by this class name as its
 * IDelingDataPlugin. Its init keeps the application context; the locks' data lives in DelingPresenter.
 */
package com.workplus.deling.plugin;

import android.content.Context;

import com.selnotro.atwork.infrastructure.plugin.deling.IDelingDataPlugin;

public class DelingDataPresenter implements IDelingDataPlugin {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
