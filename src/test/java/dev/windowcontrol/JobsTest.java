/*
 * Drives one running game through a fixed sequence in which each test starts from the window,
 * config and screen left by the test before, so the @Order values cannot be reordered or run
 * singly without changing the expected text. The game starts from a saved windowed config with
 * launchBorderless set. Every test acts through GameTest.run, whose typed commands press key
 * mappings, tick the client, move the GLFW window and read it back as a "window at X,Y size WxH
 * ..." line. Results are checked both in that line and in the JSON file the mod rewrites under
 * config.
 */
package dev.windowcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.windowcontrol.client.DisplayMode;
import dev.windowcontrol.client.WindowControlClient;
import dev.windowcontrol.config.WindowControlConfig;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The jobs J1 to J12 of ../shared/JOBS.md, in order, as a player does them in one game.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest extends GameTest {
    private static final String CYCLE = "press key.windowcontrol.cycle_resolution";

    @BeforeAll
    static void startGame() throws Exception {
        // The saved mode is WINDOWED, yet launchBorderless is set, and centerWindow false makes
        // the saved 200,150 the place that the first ticks restore.
        start("{\"displayMode\": \"WINDOWED\", \"launchBorderless\": true, \"resolution\": \"1280x720\","
            + " \"centerWindow\": false, \"lastWindowX\": 200, \"lastWindowY\": 150}");
    }

    @Test
    @Order(1)
    void startReadsConfigAndRegistersKeyMappings() {
        // Read before any tick has run, so the value comes from the file that start wrote, not
        // from anything applied later.
        assertEquals("1280x720", WindowControlClient.CONFIG.resolution);
        List<KeyMapping> keys = Minecraft.getInstance().options.keyMappings;
        // Compared with the whole list of the game's key mappings, so the check fixes both that
        // exactly these four are registered and the order they were added in.
        assertEquals(List.of("key.windowcontrol.toggle_borderless", "key.windowcontrol.cycle_resolution",
            "key.windowcontrol.center", "key.windowcontrol.toggle_fullscreen"), keys.stream().map(KeyMapping::getName).toList());
        // All four are expected in one category, whose id prints as namespace:path.
        keys.forEach(key -> assertEquals("windowcontrol:window_control", key.getCategory().id().toString()));
    }

    @Test
    @Order(2)
    void firstTickAppliesSavedStateLaunchingBorderless() throws Exception {
        // Nothing is applied at start; after five ticks the window shows the saved place and size,
        // undecorated for borderless, while the game's fullscreen option stays false.
        assertEquals("window at 200,150 size 1280x720 undecorated windowed, fullscreen option false\n", run("wait 5", "window"));
        // With launchBorderless set, the WINDOWED mode read from the file is replaced and saved as
        // BORDERLESS.
        assertTrue(config().contains("\"displayMode\": \"BORDERLESS\""));
    }

    @Test
    @Order(3)
    void toggleBorderlessKeepsRememberedPosition() throws Exception {
        // endsWith skips the "pressed ..." line that the press command prints first; only the
        // decoration changes, so the remembered 200,150 survives the switch back to windowed.
        assertTrue(run("press key.windowcontrol.toggle_borderless", "wait 5", "window")
            .endsWith("window at 200,150 size 1280x720 decorated windowed, fullscreen option false\n"));
        assertTrue(config().contains("\"displayMode\": \"WINDOWED\""));
    }

    @Test
    @Order(4)
    void cycleResolutionStepsThroughPresetsAndWraps() throws Exception {
        // One press from 1280x720 saves the next preset, 1920x1200, in the file, but the window is
        // held to the 1920x1080 monitor, so window and config differ here.
        assertTrue(run(CYCLE, "wait 5", "window").contains(" size 1920x1080 "));
        assertTrue(config().contains("\"resolution\": \"1920x1200\""));
        // Six more presses wrap round the preset list to 640x480, where the saved preset and the
        // window size agree again.
        assertTrue(run(CYCLE, CYCLE, CYCLE, CYCLE, CYCLE, CYCLE, "wait 5", "window").contains(" size 640x480 "));
        assertTrue(config().contains("\"resolution\": \"640x480\""));
    }

    @Test
    @Order(5)
    void centerPutsWindowInMiddleOfWorkArea() throws Exception {
        // Moving away first proves the key moved the window: a 640x480 window in the 1920x1080
        // work area centres at (1920-640)/2 = 640 and (1080-480)/2 = 300, and one tick is enough.
        assertTrue(run("move 10 10", "press key.windowcontrol.center", "wait 1", "window").contains("window at 640,300 size 640x480 "));
    }

    @Test
    @Order(6)
    void toggleFullscreenMovesWindowOntoMonitorAndSavesOption() throws Exception {
        // The mod's key sets the game's fullscreen option as well as the window, and the option is
        // written to options.txt at once.
        assertTrue(run("press key.windowcontrol.toggle_fullscreen", "wait 5", "window").endsWith(" on monitor, fullscreen option true\n"));
        assertEquals("fullscreen:true\n", Files.readString(dir.resolve("options.txt")));
        // Leaving fullscreen puts the window back, decorated, at the place and size it had before,
        // 640,300 and 640x480.
        assertTrue(run("press key.windowcontrol.toggle_fullscreen", "wait 5", "window")
            .endsWith("window at 640,300 size 640x480 decorated windowed, fullscreen option false\n"));
    }

    @Test
    @Order(7)
    void windowedPositionIsRememberedEveryHundredTicks() throws Exception {
        // The move goes through GLFW alone, so only the mod's periodic save can put 333,222 in the
        // file; waiting a full 100 ticks lets one such save follow the move.
        run("move 333 222", "wait 100");
        // Matching the newline and two-space indent also checks the pretty-printed layout and that
        // lastWindowY comes straight after lastWindowX.
        assertTrue(config().contains("\"lastWindowX\": 333,\n  \"lastWindowY\": 222,"));
    }

    @Test
    @Order(8)
    void modeFollowsTheGamesFullscreenKey() throws Exception {
        // f11 is the game's own toggle, not a mod key; within 15 ticks the mod takes
        // EXCLUSIVE_FULLSCREEN as its mode from the window and option.
        assertTrue(run("f11", "wait 15", "window").endsWith(" on monitor, fullscreen option true\n"));
        assertEquals(DisplayMode.EXCLUSIVE_FULLSCREEN, WindowControlClient.CONFIG.displayMode);
        // Pressing it again returns to a decorated window and saves WINDOWED, the mode before.
        assertTrue(run("f11", "wait 15", "window").endsWith(" decorated windowed, fullscreen option false\n"));
        assertTrue(config().contains("\"displayMode\": \"WINDOWED\""));
    }

    @Test
    @Order(9)
    void settingsScreenChangesApplyAtOnceAndDoneReturns() throws Exception {
        // sodium opens Video Settings and lists the mod; page 1 opens the mod's screen over it,
        // whose first widget still shows the WINDOWED mode left by the previous test.
        assertTrue(run("sodium", "page 1", "screen").contains("screen: Window control\n[1] Mode: Windowed\n"));
        // Widgets are clicked by the numbers the screen command prints; after these clicks the
        // mode is Borderless, the resolution 1280x720 and centring on, applied within five ticks.
        String shown = run("click 1", "click 7", "click 3", "wait 5", "screen", "window");
        assertTrue(shown.contains("[1] Mode: Borderless\n[2] Resolution: 1280x720\n[3] Center window: ON\n"));
        // Centred 1280x720 in the 1920x1080 work area lands at (1920-1280)/2 = 320 and
        // (1080-720)/2 = 180.
        assertTrue(shown.endsWith("window at 320,180 size 1280x720 undecorated windowed, fullscreen option false\n"));
        // Widget 13 returns to the Video Settings screen that the page was opened over.
        assertTrue(run("click 13", "screen").startsWith("screen: Video Settings\n"));
        // The change is already in the file without any separate save step.
        assertTrue(config().contains("\"centerWindow\": true"));
    }

    @Test
    @Order(10)
    void customResolutionIsSavedAndApplied() throws Exception {
        // The custom resolution screen opens with its width and height fields holding 1920 and
        // 1080.
        assertTrue(run("sodium", "page 1", "click 12", "click 13", "page 1", "click 2", "screen")
            .contains("screen: Custom resolution\n[1] Width: 1920\n[2] Height: 1080\n"));
        // Widget 3 accepts the typed 1000 and 700 and goes back to the Window control screen.
        String shown = run("type 1 1000", "type 2 700", "click 3", "screen", "wait 5", "window");
        assertTrue(shown.startsWith("screen: Window control\n"));
        // Centred: (1920-1000)/2 = 460 and (1080-700)/2 = 190.
        assertTrue(shown.endsWith("window at 460,190 size 1000x700 undecorated windowed, fullscreen option false\n"));
        // The size is kept in customWidth and customHeight and, as the last test shows, as the
        // resolution text too.
        assertTrue(config().contains("\"customWidth\": 1000,\n  \"customHeight\": 700,"));
    }

    @Test
    @Order(11)
    void sodiumListsThePageThatOpensSettingsOverCurrentScreen() throws Exception {
        // Exact match: one mod with one page and no "(missing)" suffix, so the icon resource is on
        // the classpath.
        assertEquals("Window control 1.0.0, icon windowcontrol:textures/gui/window-control-icon.png\n  page 1: Window\n", run("sodium"));
        // The page opens over whatever screen is current, here the Video Settings that sodium just
        // set, and widget 13 returns there.
        assertTrue(run("page 1", "click 13", "screen").startsWith("screen: Video Settings\n"));
    }

    @Test
    @Order(12)
    void configFileIsPrettyJsonReadBackAtNextStart() throws Exception {
        String saved = config();
        // The state left by the earlier tests is written with displayMode first, then resolution,
        // holding the custom size as its text.
        assertTrue(saved.startsWith("{\n  \"displayMode\": \"BORDERLESS\",\n  \"resolution\": \"1000x700\","));
        // Loading again reads the saved custom width back.
        assertEquals(1000, WindowControlConfig.load().customWidth);
        // Loading a file that is already valid leaves its text exactly as it was.
        assertEquals(saved, config());
    }
}
