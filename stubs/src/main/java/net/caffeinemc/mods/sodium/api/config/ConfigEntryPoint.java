// Stand-in for Sodium's config API: the entrypoint (sodium:config_api_user) through which a mod adds its options.
package net.caffeinemc.mods.sodium.api.config;

import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;

public interface ConfigEntryPoint {
    void registerConfigLate(ConfigBuilder builder);
}
