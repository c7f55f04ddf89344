/*
 * Edits the shared WindowControlConfig in place. Each button changes one field, relabels itself,
 * and then either applies through WindowManager.apply or only saves. resolutionIndex tracks the
 * position in a cycle of presets, then native, then custom; it is derived from the config string
 * once, in the constructor. A grid of quick-size buttons writes the resolution directly and
 * rebuilds the widgets so the labels show the new value. Closing saves the config and returns to
 * the parent screen.
 */
package dev.windowcontrol.client.gui;

import dev.windowcontrol.client.Resolution;
import dev.windowcontrol.client.WindowControlClient;
import dev.windowcontrol.client.WindowManager;
import dev.windowcontrol.config.WindowControlConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WindowSettingsScreen extends Screen {
    private final Screen parent;
    /**
     * Holds the same CONFIG object that CustomResolutionScreen edits, so a size set there shows
     * here when the widgets are rebuilt.
     */
    private final WindowControlConfig config = WindowControlClient.CONFIG;
    /**
     * Ranges from 0 to PRESETS.length + 1: preset slots, then the native slot, then the custom
     * slot.
     */
    private int resolutionIndex;

    public WindowSettingsScreen(Screen parent) {
        super(Component.translatable("windowcontrol.menu.title"));
        this.parent = parent;
        resolutionIndex = findResolution();
    }

    @Override
    protected void init() {
        // Two 150-wide columns with a 10-pixel gap around the center; a width of 480 gives x 85
        // and 245.
        int left = width / 2 - 155;
        int right = width / 2 + 5;
        int y = 38;

        addRenderableWidget(Button.builder(modeText(), button -> {
            config.displayMode = config.displayMode.next();
            button.setMessage(modeText());
            apply();
        }).bounds(left, y, 150, 20).build());

        // Cycles through the presets, then "native", then opens the custom resolution screen
        addRenderableWidget(Button.builder(resolutionText(), button -> {
            // With four presets, indices 0 to 3 are presets, 4 is native, 5 opens the custom
            // screen, and the next press wraps back to 0.
            resolutionIndex = (resolutionIndex + 1) % (Resolution.PRESETS.length + 2);
            if (resolutionIndex == Resolution.PRESETS.length) {
                config.resolution = "native";
            } else if (resolutionIndex == Resolution.PRESETS.length + 1) {
                // Returns before relabeling or applying; the custom screen applies on its own. The
                // index stays on the custom slot, so the next press wraps to the first preset.
                minecraft.gui.setScreen(new CustomResolutionScreen(this));
                return;
            } else {
                Resolution resolution = Resolution.PRESETS[resolutionIndex];
                config.resolution = resolution.width() + "x" + resolution.height();
            }
            button.setMessage(resolutionText());
            apply();
        }).bounds(right, y, 150, 20).build());

        y += 24;
        addRenderableWidget(toggle("windowcontrol.option.center", config.centerWindow,
                button -> { config.centerWindow = !config.centerWindow; button.setMessage(boolText("windowcontrol.option.center", config.centerWindow)); apply(); }, left, y));
        // This toggle and the launch-borderless toggle only save, without calling
        // WindowManager.apply.
        addRenderableWidget(toggle("windowcontrol.option.remember", config.rememberWindowPosition,
                button -> { config.rememberWindowPosition = !config.rememberWindowPosition; button.setMessage(boolText("windowcontrol.option.remember", config.rememberWindowPosition)); config.save(); }, right, y));

        y += 24;
        addRenderableWidget(toggle("windowcontrol.option.launch_borderless", config.launchBorderless,
                button -> { config.launchBorderless = !config.launchBorderless; button.setMessage(boolText("windowcontrol.option.launch_borderless", config.launchBorderless)); config.save(); }, left, y));
        addRenderableWidget(Button.builder(monitorText(), button -> {
            // Wraps at the monitor count, so with two monitors index 1 goes back to 0.
            config.monitorIndex = (config.monitorIndex + 1) % WindowManager.monitorCount();
            button.setMessage(monitorText());
            apply();
        }).bounds(right, y, 150, 20).build());

        y += 34;
        String[] labels = {"720p", "900p", "1080p", "1440p", "4K", "Native"};
        // Parallel to labels. The {0, 0} entry for "Native" is never read, because index 5 is
        // mapped to "native" below.
        int[][] sizes = {{1280, 720}, {1600, 900}, {1920, 1080}, {2560, 1440}, {3840, 2160}, {0, 0}};
        for (int i = 0; i < labels.length; i++) {
            int preset = i;
            // Three buttons per row, 103 pixels apart from center - 153. For example, i = 4 lands
            // at center - 50 on the second row (py = y + 24).
            int x = width / 2 - 153 + i % 3 * 103;
            int py = y + i / 3 * 24;
            addRenderableWidget(Button.builder(Component.literal(labels[i]), button -> {
                config.resolution = preset == 5 ? "native" : sizes[preset][0] + "x" + sizes[preset][1];
                apply();
                // Re-runs init so the cycle button labels show the resolution just written.
                rebuildWidgets();
            }).bounds(x, py, 98, 20).build());
        }

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    private Button toggle(String key, boolean value, Button.OnPress press, int x, int y) {
        return Button.builder(boolText(key, value), press).bounds(x, y, 150, 20).build();
    }

    private Component modeText() {
        return Component.translatable("windowcontrol.option.mode").append(": ").append(config.displayMode.title());
    }

    /**
     * "native" gets a translated label; any other value is shown as its raw "WxH" text.
     */
    private Component resolutionText() {
        Component value = "native".equals(config.resolution)
                ? Component.translatable("windowcontrol.resolution.native")
                : Component.literal(config.resolution);
        return Component.translatable("windowcontrol.option.resolution").append(": ").append(value);
    }

    private Component monitorText() {
        // Index 0 is labeled as the primary monitor, and the rest are shown 1-based, so index 1
        // reads "Monitor 2".
        Component value = config.monitorIndex == 0
                ? Component.translatable("windowcontrol.monitor.primary")
                : Component.literal("Monitor " + (config.monitorIndex + 1));
        return Component.translatable("windowcontrol.option.monitor").append(": ").append(value);
    }

    private Component boolText(String key, boolean value) {
        return Component.translatable(key).append(": ").append(Component.translatable(value ? "options.on" : "options.off"));
    }

    private void apply() {
        WindowManager.apply(config);
    }

    /**
     * Returns the preset whose "WxH" string equals the config. Otherwise it returns
     * PRESETS.length, the native slot, which also covers custom sizes. For example, "1234x567"
     * yields the native slot, so the next press of the cycle button opens the custom screen.
     */
    private int findResolution() {
        for (int i = 0; i < Resolution.PRESETS.length; i++) {
            Resolution resolution = Resolution.PRESETS[i];
            if (config.resolution.equals(resolution.width() + "x" + resolution.height())) {
                return i;
            }
        }
        return Resolution.PRESETS.length;
    }

    @Override
    public void onClose() {
        // Saves before leaving, which also persists changes made from a CustomResolutionScreen
        // opened over this screen.
        config.save();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        // Placed just above the Done button, which sits at height - 28.
        graphics.centeredText(font, Component.translatable("windowcontrol.hint"), width / 2, height - 43, 0xFFA0A0A0);
    }
}
