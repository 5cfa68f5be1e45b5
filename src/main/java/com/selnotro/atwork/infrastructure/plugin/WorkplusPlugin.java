package com.selnotro.atwork.infrastructure.plugin;

/**
 * Marks the contracts of optional plugins that {@link WorkplusPluginHelper} looks up by type.
 */
public interface WorkplusPlugin {
}
