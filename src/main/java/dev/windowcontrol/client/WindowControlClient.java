/*
 * Registers four unbound key mappings and a per-tick handler that turns their presses into changes
 * on the shared config, which WindowManager.apply then carries out. On the first tick the saved
 * settings are applied, forced to borderless when launchBorderless is set. After the keys are
 * handled, every tick advances WindowManager and every hundredth tick stores the window position.
 * initialize must run before the first tick, since CONFIG and the mappings stay null until then.
 */
package dev.windowcontrol.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.windowcontrol.WindowControl;
import dev.windowcontrol.config.WindowControlConfig;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class WindowControlClient {
    /**
     * Shared with WindowManager, which reads and writes it; null until initialize has loaded it.
     */
    public static WindowControlConfig CONFIG;

    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath(WindowControl.MOD_ID, "window_control")
    );

    private static KeyMapping toggleBorderless;
    private static KeyMapping cycleResolution;
    private static KeyMapping centerWindow;
    private static KeyMapping toggleFullscreen;
    /**
     * Starts on 1920×1080 and is not read from the saved config, so the first cycle press always
     * gives index 12, 1920×1200.
     */
    private static int presetIndex = 11;
    /**
     * Lets the saved settings be applied once the client is ticking rather than during initialize.
     */
    private static boolean firstTick = true;

    private WindowControlClient() {
    }

    public static void initialize() {
        CONFIG = WindowControlConfig.load();
        toggleBorderless = key("key.windowcontrol.toggle_borderless");
        cycleResolution = key("key.windowcontrol.cycle_resolution");
        centerWindow = key("key.windowcontrol.center");
        toggleFullscreen = key("key.windowcontrol.toggle_fullscreen");
        ClientTickEvents.END_CLIENT_TICK.register(WindowControlClient::clientTick);
    }

    /**
     * Mappings are registered with no default key, so the player must bind them before they do
     * anything.
     */
    private static KeyMapping key(String name) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
            name,
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            CATEGORY
        ));
    }

    private static void clientTick(Minecraft client) {
        if (firstTick) {
            firstTick = false;
            // launchBorderless overrides the saved mode in memory, and apply then saves that
            // choice to disk.
            if (CONFIG.launchBorderless) {
                CONFIG.displayMode = DisplayMode.BORDERLESS;
            }
            WindowManager.apply(CONFIG);
        }

        // Each loop drains every click queued since the last tick, so two quick presses toggle
        // twice and end back where they began.
        while (toggleBorderless.consumeClick()) {
            CONFIG.displayMode = CONFIG.displayMode == DisplayMode.BORDERLESS
                ? DisplayMode.WINDOWED
                : DisplayMode.BORDERLESS;
            WindowManager.apply(CONFIG);
        }

        while (cycleResolution.consumeClick()) {
            // Wraps past the last preset back to 640×480 at index 0.
            presetIndex = (presetIndex + 1) % Resolution.PRESETS.length;
            Resolution resolution = Resolution.PRESETS[presetIndex];
            // Stored as "WIDTHxHEIGHT", the form WindowManager.resolve parses.
            CONFIG.resolution = resolution.width() + "x" + resolution.height();
            WindowManager.apply(CONFIG);
        }

        while (centerWindow.consumeClick()) {
            WindowManager.center(CONFIG.monitorIndex);
        }

        while (toggleFullscreen.consumeClick()) {
            CONFIG.displayMode = CONFIG.displayMode == DisplayMode.EXCLUSIVE_FULLSCREEN
                ? DisplayMode.WINDOWED
                : DisplayMode.EXCLUSIVE_FULLSCREEN;
            WindowManager.apply(CONFIG);
        }

        // Runs after the key handlers, so a change queued this tick already starts its countdown
        // on this same tick.
        WindowManager.tick(CONFIG);
        if (MinecraftTickCounter.shouldSave()) {
            WindowManager.rememberPosition(CONFIG);
        }
    }

    private static final class MinecraftTickCounter {
        private static int ticks;

        /**
         * The pre-increment makes the 100th, 200th and later calls return true.
         */
        static boolean shouldSave() {
            return ++ticks % 100 == 0;
        }
    }
}
