package com.selnotro.atwork.infrastructure.plugin;

import com.selnotro.atwork.infrastructure.Presenter.BasePresenter;
import com.selnotro.atwork.infrastructure.utils.reflect.ReflectException;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of plugins: a plugin is registered by its class name and found by the contract it implements.
 */
public class WorkplusPluginHelper {

    private static final Map<Class<? extends WorkplusPlugin>, WorkplusPlugin> sPlugins = new HashMap<>();

    /**
     * Instantiates the named class by reflection. A {@link BasePresenter} registers the plugins of its
     * getWorkplusPlugin(); any other plugin is registered under each plugin contract it implements.
     *
     * @throws ReflectException when the class is missing or cannot be instantiated
     */
    public static synchronized void registerPlugin(String className) {
        Object instance;
        try {
            instance = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            throw new ReflectException("cannot instantiate plugin " + className, e);
        }

        if (instance instanceof BasePresenter) {
            sPlugins.putAll(((BasePresenter) instance).getWorkplusPlugin());
        } else if (instance instanceof WorkplusPlugin) {
            registerByContracts(instance.getClass(), (WorkplusPlugin) instance);
        } else {
            throw new ReflectException(className + " is not a plugin");
        }
    }

    @SuppressWarnings("unchecked")
    private static void registerByContracts(Class<?> clazz, WorkplusPlugin plugin) {
        for (Class<?> c = clazz; null != c; c = c.getSuperclass()) {
            for (Class<?> contract : c.getInterfaces()) {
                if (WorkplusPlugin.class.isAssignableFrom(contract) && WorkplusPlugin.class != contract) {
                    sPlugins.put((Class<? extends WorkplusPlugin>) contract, plugin);
                    registerByContracts(contract, plugin);
                }
            }
        }
    }

    /**
     * The registered plugin of the given type, or null when none is registered.
     */
    public static synchronized WorkplusPlugin getPlugin(Class<? extends WorkplusPlugin> type) {
        WorkplusPlugin plugin = sPlugins.get(type);
        if (null != plugin) {
            return plugin;
        }
        for (WorkplusPlugin registered : sPlugins.values()) {
            if (type.isInstance(registered)) {
                return registered;
            }
        }
        return null;
    }
}
