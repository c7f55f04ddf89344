/*
 * Checks the mod's limits and fallbacks in one game that starts with no config file, so the mod
 * must create its own. No test order is set, so tests that need a given state write it straight
 * onto the shared WindowControlClient.CONFIG, push it to the window with WindowManager.apply or a
 * key press, and read the result through the window command. A field one test changes stays
 * changed for the tests after it unless it is put back.
 */
package dev.windowcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.windowcontrol.client.DisplayMode;
import dev.windowcontrol.client.WindowControlClient;
import dev.windowcontrol.client.WindowManager;
import dev.windowcontrol.config.WindowControlConfig;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The rules the jobs rest on, in a game started without a config file.
class RulesTest extends GameTest {
    @BeforeAll
    static void startGame() throws Exception {
        start(null);
        // Fifteen ticks let the mod apply its default state before any test runs.
        run("wait 15");
    }

    @Test
    void configIsWrittenWithDefaultsAndCorrectedOnLoad() throws Exception {
        // With the file gone, load writes a fresh one holding the defaults.
        Files.delete(dir.resolve("config/windowcontrol.json"));
        WindowControlConfig.load();
        assertTrue(config().startsWith("{\n  \"displayMode\": \"BORDERLESS\",\n  \"resolution\": \"1920x1080\","));
        // Each value is out of range: an unknown mode, a blank resolution, a 5x5 custom size and a
        // negative monitor index.
        Files.writeString(dir.resolve("config/windowcontrol.json"),
            "{\"displayMode\": \"TABBED\", \"resolution\": \" \", \"customWidth\": 5, \"customHeight\": 5, \"monitorIndex\": -2}");
        WindowControlConfig corrected = WindowControlConfig.load();
        assertEquals(DisplayMode.BORDERLESS, corrected.displayMode);
        assertEquals("1920x1080", corrected.resolution);
        // The 5x5 custom size comes back raised to 320x240.
        assertEquals(320, corrected.customWidth);
        assertEquals(240, corrected.customHeight);
        assertEquals(0, corrected.monitorIndex);
        // centerWindow is absent from the written file, so it keeps its default of true.
        assertTrue(corrected.centerWindow);
        // Text that is not JSON gives a full set of defaults, and the file is rewritten with them.
        Files.writeString(dir.resolve("config/windowcontrol.json"), "{ not json");
        assertEquals(1920, WindowControlConfig.load().customWidth);
        assertTrue(config().contains("\"customWidth\": 1920,"));
    }

    @Test
    void resolutionIsReadAndClampedToMonitor() throws Exception {
        WindowControlConfig config = WindowControlClient.CONFIG;
        config.customWidth = 1000;
        config.customHeight = 700;
        // The cases depend on their order: current keeps the 800x600 left by the case before,
        // native takes the 1920x1080 monitor, wide is not a size and gives the custom 1000x700 set
        // above, and 5000x100 is held to 1920 wide and raised to 200 high.
        String[][] cases = {{"800x600", "800x600"}, {"current", "800x600"}, {"native", "1920x1080"},
            {"wide", "1000x700"}, {"5000x100", "1920x200"}};
        for (String[] resolution : cases) {
            config.resolution = resolution[0];
            WindowManager.apply(config);
            // Four ticks let the applied size reach the window; the case text names the failing
            // case.
            assertTrue(run("wait 4", "window").contains(" size " + resolution[1] + " "), resolution[0]);
        }
    }

    @Test
    void windowPositionIsKeptInsideWorkArea() throws Exception {
        WindowControlConfig config = WindowControlClient.CONFIG;
        // With centring off, the position comes only from the remembered place, kept inside the
        // work area.
        config.centerWindow = false;
        config.resolution = "800x600";
        WindowManager.apply(config);
        // Moved to 5000,-50, the 800x600 window is pulled back to x = 1920-800 = 1120 and y = 0
        // when the toggle applies the mode.
        assertTrue(run("wait 4", "move 5000 -50", "press key.windowcontrol.toggle_borderless", "wait 5", "window")
            .contains("window at 1120,0 size 800x600 "));
        config.rememberWindowPosition = false;
        // With remembering off the current place is still clamped: y 900 becomes 1080-600 = 480,
        // while x 100 already fits.
        assertTrue(run("move 100 900", "press key.windowcontrol.toggle_borderless", "wait 5", "window")
            .contains("window at 100,480 size 800x600 "));
        // Put back because CONFIG is shared with the other tests in this game.
        config.rememberWindowPosition = true;
    }

    @Test
    void customResolutionRejectsBadSizes() throws Exception {
        // Set so the last check can show that a rejected size leaves the resolution alone.
        WindowControlClient.CONFIG.resolution = "native";
        // A word in place of a number is refused, and the message is the last line of the screen
        // text.
        assertTrue(run("sodium", "page 1", "click 2", "type 1 wide", "click 3", "screen")
            .endsWith("Enter whole numbers of at least 320x200\n"));
        // 300 is under the 320 minimum width.
        assertTrue(run("type 1 300", "click 3", "screen").endsWith("Enter whole numbers of at least 320x200\n"));
        // 1921 is one more than the 1920 monitor width.
        assertTrue(run("type 1 1921", "click 3", "screen").endsWith("The size exceeds the monitor\n"));
        // Widget 4 leaves the custom screen without saving.
        assertTrue(run("click 4", "screen").startsWith("screen: Window control\n"));
        assertEquals("native", WindowControlClient.CONFIG.resolution);
    }

    @Test
    void modeFollowsWindowOrOptionWhenOnlyOneChanges() throws Exception {
        Minecraft game = Minecraft.getInstance();
        run("wait 15");
        // Only the window changes here, not the game's option; the mod follows the window, sets
        // the option true and takes EXCLUSIVE_FULLSCREEN.
        game.getWindow().toggleFullScreen();
        assertTrue(run("wait 15", "window").endsWith(" on monitor, fullscreen option true\n"));
        assertEquals(DisplayMode.EXCLUSIVE_FULLSCREEN, WindowControlClient.CONFIG.displayMode);
        // Now only the option changes, and the mod takes the window back to windowed and the mode
        // to WINDOWED.
        game.options.fullscreen().set(false);
        assertTrue(run("wait 15", "window").endsWith(" windowed, fullscreen option false\n"));
        assertEquals(DisplayMode.WINDOWED, WindowControlClient.CONFIG.displayMode);
    }
}
