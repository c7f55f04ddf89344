/*
 * Lets the player type a window width and height, checks them, and on success stores them in the
 * shared config and applies it. init builds two text boxes seeded from the config's custom size,
 * plus Apply and Cancel buttons. apply() parses both boxes and checks them against a minimum and
 * the video mode WindowManager reports for the configured monitor. A rejected entry sets a
 * translated error that extractRenderState draws in red under the buttons. A successful apply and
 * Cancel both return to the screen that opened this one.
 */
package dev.windowcontrol.client.gui;

import dev.windowcontrol.client.WindowControlClient;
import dev.windowcontrol.client.WindowManager;
import dev.windowcontrol.config.WindowControlConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFWVidMode;

public final class CustomResolutionScreen extends Screen {
    private final Screen parent;
    private EditBox widthBox;
    private EditBox heightBox;
    /**
     * Starts empty, so nothing red is drawn until an apply is rejected; only apply() replaces it,
     * and it is not cleared while the screen stays open.
     */
    private Component error = Component.empty();

    public CustomResolutionScreen(Screen parent) {
        super(Component.translatable("windowcontrol.custom.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        WindowControlConfig config = WindowControlClient.CONFIG;
        // Centers a 200-wide column: two 98-wide buttons plus a 4-pixel gap fill it exactly. For
        // example, a width of 427 gives left 113.
        int left = width / 2 - 100;
        widthBox = new EditBox(font, left, 70, 200, 20,
                Component.translatable("windowcontrol.custom.width"));
        widthBox.setValue(Integer.toString(config.customWidth));
        addRenderableWidget(widthBox);

        heightBox = new EditBox(font, left, 115, 200, 20,
                Component.translatable("windowcontrol.custom.height"));
        heightBox.setValue(Integer.toString(config.customHeight));
        addRenderableWidget(heightBox);

        addRenderableWidget(Button.builder(Component.translatable("windowcontrol.custom.apply"),
                button -> apply()).bounds(left, 155, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"),
                button -> onClose()).bounds(left + 102, 155, 98, 20).build());
    }

    private void apply() {
        try {
            // parseInt throws NumberFormatException on empty, non-numeric or out-of-int-range
            // text, which the catch below reports as invalid.
            int requestedWidth = Integer.parseInt(widthBox.getValue());
            int requestedHeight = Integer.parseInt(heightBox.getValue());
            GLFWVidMode mode = WindowManager.videoMode(WindowControlClient.CONFIG.monitorIndex);
            // The minimum is 320x200, so 300x720 is rejected as invalid before the monitor size
            // matters.
            if (requestedWidth < 320 || requestedHeight < 200) {
                error = Component.translatable("windowcontrol.error.invalid");
                return;
            }
            // With no video mode, nothing is applied. Otherwise each side must fit the mode, so
            // 2560x1440 on a 1920x1080 mode is rejected.
            if (mode == null || requestedWidth > mode.width() || requestedHeight > mode.height()) {
                error = Component.translatable("windowcontrol.error.exceeds");
                return;
            }
            WindowControlConfig config = WindowControlClient.CONFIG;
            config.customWidth = requestedWidth;
            config.customHeight = requestedHeight;
            // Uses the same "WxH" form that WindowSettingsScreen matches against its presets.
            config.resolution = requestedWidth + "x" + requestedHeight;
            // Applies before returning to the parent; this screen does not call save itself.
            WindowManager.apply(config);
            minecraft.gui.setScreen(parent);
        } catch (NumberFormatException exception) {
            error = Component.translatable("windowcontrol.error.invalid");
        }
    }

    @Override
    public void onClose() {
        // Leaves without touching the config, so typed values are discarded.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 25, 0xFFFFFFFF);
        // The labels sit 12 pixels above their boxes at y 70 and 115, and the error line sits
        // below the buttons at y 155.
        graphics.text(font, Component.translatable("windowcontrol.custom.width"), width / 2 - 100, 58, 0xFFA0A0A0, false);
        graphics.text(font, Component.translatable("windowcontrol.custom.height"), width / 2 - 100, 103, 0xFFA0A0A0, false);
        graphics.centeredText(font, error, width / 2, 185, 0xFFFF5555);
    }
}
