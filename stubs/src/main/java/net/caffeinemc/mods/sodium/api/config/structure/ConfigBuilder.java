// Stand-in for Sodium's config API: records the mod options that mods register, for the video settings
// to list.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

public final class ConfigBuilder {
    private final List<ModOptionsBuilder> modOptions = new ArrayList<>();

    public ModOptionsBuilder registerOwnModOptions() {
        ModOptionsBuilder options = new ModOptionsBuilder();
        modOptions.add(options);
        return options;
    }

    public ExternalPageBuilder createExternalPage() {
        return new ExternalPageBuilder();
    }

    public List<ModOptionsBuilder> modOptions() {
        return modOptions;
    }
}
