/*
 * Fixed list of common window sizes that the resolution key cycles through by index, each with its
 * width, height and a display label.
 */
package dev.windowcontrol.client;

public record Resolution(int width, int height, String label) {
    /**
     * Order matters because WindowControlClient walks this array by position and starts at index
     * 11, which is 1920×1080; adding or removing entries before it shifts which size that index
     * names.
     */
    public static final Resolution[] PRESETS = {
        new Resolution(640, 480, "640×480"),
        new Resolution(800, 600, "800×600"),
        new Resolution(1024, 768, "1024×768"),
        new Resolution(1152, 864, "1152×864"),
        new Resolution(1280, 720, "1280×720"),
        new Resolution(1280, 800, "1280×800"),
        new Resolution(1280, 1024, "1280×1024"),
        new Resolution(1366, 768, "1366×768"),
        new Resolution(1440, 900, "1440×900"),
        new Resolution(1600, 900, "1600×900"),
        new Resolution(1680, 1050, "1680×1050"),
        new Resolution(1920, 1080, "1920×1080"),
        new Resolution(1920, 1200, "1920×1200"),
        new Resolution(2048, 1152, "2048×1152"),
        new Resolution(2560, 1080, "2560×1080"),
        new Resolution(2560, 1440, "2560×1440"),
        new Resolution(3440, 1440, "3440×1440"),
        new Resolution(3840, 2160, "3840×2160")
    };
}
