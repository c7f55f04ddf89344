// Stand-in for Sodium's config API: a page that a mod's own screen shows, opened over the current screen.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ExternalPageBuilder {
    private Component name;
    private Consumer<Screen> screenConsumer;

    ExternalPageBuilder() {
    }

    public ExternalPageBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public ExternalPageBuilder setScreenConsumer(Consumer<Screen> screenConsumer) {
        this.screenConsumer = screenConsumer;
        return this;
    }

    public Component name() {
        return name;
    }

    public void open(Screen currentScreen) {
        screenConsumer.accept(currentScreen);
    }
}
