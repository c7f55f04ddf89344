/*
 * The three window modes the mod switches between, each carrying a translation key for its display
 * name and able to step to the next mode in declaration order.
 */
package dev.windowcontrol.client;

import net.minecraft.network.chat.Component;

public enum DisplayMode {
    WINDOWED("windowcontrol.mode.windowed"),
    BORDERLESS("windowcontrol.mode.borderless"),
    EXCLUSIVE_FULLSCREEN("windowcontrol.mode.exclusive");

    private final String key;

    DisplayMode(String key) {
        this.key = key;
    }

    public Component title() {
        return Component.translatable(key);
    }

    /**
     * Wraps around at the end, so EXCLUSIVE_FULLSCREEN (ordinal 2) gives (2 + 1) % 3 = 0, which is
     * WINDOWED.
     */
    public DisplayMode next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
