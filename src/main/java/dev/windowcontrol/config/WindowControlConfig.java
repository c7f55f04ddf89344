/*
 * Holds the mod settings as public fields that Gson writes as pretty-printed JSON to
 * windowcontrol.json in the Fabric config directory. load reads the file if it exists and falls
 * back to defaults on failure or empty content. It then repairs the fields with validate and
 * writes them back, so the file always holds the repaired values. save writes the whole object and
 * ignores I/O failures.
 */
package dev.windowcontrol.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.windowcontrol.client.DisplayMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class WindowControlConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("windowcontrol.json");

    public DisplayMode displayMode = DisplayMode.BORDERLESS;
    /**
     * The screens write either "native" or a "WxH" string here.
     */
    public String resolution = "1920x1080";
    public int customWidth = 1920;
    public int customHeight = 1080;
    public boolean centerWindow = true;
    public boolean rememberWindowPosition = true;
    public boolean launchBorderless = false;
    public int lastWindowX = 100;
    public int lastWindowY = 100;
    public int monitorIndex = 0;

    public static WindowControlConfig load() {
        WindowControlConfig config = null;
        try {
            if (Files.isRegularFile(PATH)) {
                // Gson yields null for empty text, which falls through to the defaults below.
                config = GSON.fromJson(Files.readString(PATH), WindowControlConfig.class);
            }
        } catch (Exception ignored) {
        }
        if (config == null) {
            config = new WindowControlConfig();
        }
        config.validate();
        // Saves even after a successful load, which creates the file on first run.
        config.save();
        return config;
    }

    private void validate() {
        if (displayMode == null) {
            displayMode = DisplayMode.BORDERLESS;
        }
        if (resolution == null || resolution.isBlank()) {
            resolution = "1920x1080";
        }
        // Raises values that are too low: a customWidth of 100 becomes 320, and a negative
        // monitorIndex becomes 0. No upper bounds are enforced here.
        customWidth = Math.max(320, customWidth);
        customHeight = Math.max(240, customHeight);
        monitorIndex = Math.max(0, monitorIndex);
    }

    public void save() {
        try {
            // Creates the config directory first, so a missing directory does not fail the write.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (IOException ignored) {
        }
    }
}
