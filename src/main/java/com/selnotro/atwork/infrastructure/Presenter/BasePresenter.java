package com.selnotro.atwork.infrastructure.Presenter;

import android.app.Application;

import com.selnotro.atwork.infrastructure.plugin.WorkplusPlugin;

import java.util.Map;

/**
 * Base of a plugin's entry class: it names the plugin contracts it serves and is set up with the application.
 */
public abstract class BasePresenter {

    /**
     * The plugins this presenter provides, keyed by the contract they are looked up by.
     */
    public abstract Map<Class<? extends WorkplusPlugin>, WorkplusPlugin> getWorkplusPlugin();

    public abstract void init(Application application);
}
