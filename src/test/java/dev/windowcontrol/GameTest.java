package dev.windowcontrol;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.io.TempDir;

// Starts the game once per test class (each class runs in its own JVM) in a temporary game
// directory, and acts through the start's typed commands.
abstract class GameTest {
    /**
     * Static, so one game directory serves every test of the class and files written there carry
     * over.
     */
    @TempDir
    static Path dir;

    static void start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/windowcontrol.json"), config);
        }
        Main.start(dir);
    }

    /**
     * The game ticks only inside wait commands, so a press takes effect at the next wait.
     */
    static String run(String... lines) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(Main.command(line));
        }
        return out.toString();
    }

    static String config() throws IOException {
        return Files.readString(dir.resolve("config/windowcontrol.json"));
    }
}
