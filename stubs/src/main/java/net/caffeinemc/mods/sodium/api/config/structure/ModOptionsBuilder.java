// Stand-in for Sodium's config API: one mod's options, its name, version, icon and pages.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class ModOptionsBuilder {
    private final List<ExternalPageBuilder> pages = new ArrayList<>();
    private String name;
    private String version;
    private Identifier icon;

    ModOptionsBuilder() {
    }

    public ModOptionsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ModOptionsBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public ModOptionsBuilder setNonTintedIcon(Identifier icon) {
        this.icon = icon;
        return this;
    }

    public ModOptionsBuilder addPage(ExternalPageBuilder page) {
        pages.add(page);
        return this;
    }

    public List<ExternalPageBuilder> pages() {
        return pages;
    }

    @Override
    public String toString() {
        boolean found = icon != null && getClass().getClassLoader()
            .getResource("assets/" + icon.namespace() + "/" + icon.path()) != null;
        return name + " " + version + ", icon " + icon + (found ? "" : " (missing)");
    }
}
