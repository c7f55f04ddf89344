// Stand-in for Minecraft: the game's options (its key mappings and the fullscreen option), saved to
// options.txt in the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /**
     * Setting it never toggles the window, unlike Minecraft's.
     */
    private final OptionInstance<Boolean> fullscreen = new OptionInstance<>(false);
    private final Path file;

    Options(Path gameDir) {
        file = gameDir.resolve("options.txt");
    }

    public OptionInstance<Boolean> fullscreen() {
        return fullscreen;
    }

    public void save() {
        try {
            Files.writeString(file, "fullscreen:" + fullscreen.get() + "\n");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
