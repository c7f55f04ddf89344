/*
 * Moves the game window between windowed, borderless and exclusive fullscreen through GLFW in two
 * phases. apply first syncs the game's own fullscreen flag and option and records the target as a
 * PendingChange, and tick carries it out after a short delay once the window is not minimized.
 * Once a change has been made, tick ignores fullscreen flips for 12 ticks, then compares the
 * window and option flags with the last snapshot, so that a fullscreen toggle made elsewhere is
 * folded back into the config. Position helpers keep the window inside the chosen monitor's work
 * area and store its top-left corner in the config.
 */
package dev.windowcontrol.client;

import com.mojang.blaze3d.platform.Window;

import dev.windowcontrol.config.WindowControlConfig;

import java.nio.IntBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.system.MemoryStack;

public final class WindowManager {
    /**
     * At most one change waits at a time; a new apply replaces any that has not run yet.
     */
    private static PendingChange pendingChange;
    private static int pendingDelay;
    /**
     * While positive, tick only refreshes the snapshot below instead of reacting to differences.
     */
    private static int ignoreExternalChangesTicks;
    /**
     * The flags below are the last seen window and option fullscreen values, refreshed by
     * updateObservedState and compared in synchronizeExternalFullscreenChange.
     */
    private static boolean observedStateInitialized;
    private static boolean lastWindowFullscreen;
    private static boolean lastOptionFullscreen;

    private WindowManager() {
    }

    public static long handle() {
        return Minecraft.getInstance().getWindow().handle();
    }

    /**
     * Clamps the index into the monitor list, so with two monitors index 5 gives monitor 1 and -1
     * gives monitor 0; with no list GLFW's primary monitor is used.
     */
    public static long monitor(int index) {
        PointerBuffer monitors = GLFW.glfwGetMonitors();
        if (monitors == null || monitors.limit() == 0) {
            return GLFW.glfwGetPrimaryMonitor();
        }
        return monitors.get(Math.max(0, Math.min(index, monitors.limit() - 1)));
    }

    /**
     * Reports 1 when GLFW lists no monitors, matching the primary-monitor fallback in monitor.
     */
    public static int monitorCount() {
        PointerBuffer monitors = GLFW.glfwGetMonitors();
        return monitors == null || monitors.limit() == 0 ? 1 : monitors.limit();
    }

    public static GLFWVidMode videoMode(int index) {
        return GLFW.glfwGetVideoMode(monitor(index));
    }

    public static void apply(WindowControlConfig config) {
        beginApply(config);
    }

    /**
     * Does nothing, not even saving, when the chosen monitor has no video mode.
     */
    private static void beginApply(WindowControlConfig config) {
        Window window = Minecraft.getInstance().getWindow();
        GLFWVidMode mode = videoMode(config.monitorIndex);
        if (mode == null) {
            return;
        }

        long handle = handle();
        int[] size = resolve(config, mode);
        boolean exclusive = config.displayMode == DisplayMode.EXCLUSIVE_FULLSCREEN;

        // Stores the current windowed position before anything moves the window, but only once a
        // snapshot exists and while the window is unattached, not minimized and not maximized, so
        // a fullscreen or maximized placement is never saved.
        if (observedStateInitialized
            && config.rememberWindowPosition
            && GLFW.glfwGetWindowMonitor(handle) == 0
            && !isIconified(handle)
            && !isMaximized(handle)) {
            rememberPosition(config);
        }

        // Brings the game's own fullscreen state and the video option in line with the target
        // first, so the next external-change check sees no divergence caused by this call.
        if (window.isFullscreen() != exclusive) {
            window.toggleFullScreen();
        }
        setFullscreenOption(exclusive);

        if (!exclusive) {
            // Prepare the windowed size before the pending change applies the final mode
            // and position.
            window.setWindowed(size[0], size[1]);
        }

        pendingChange = new PendingChange(
            config.displayMode,
            config.monitorIndex,
            size[0],
            size[1],
            config.centerWindow,
            config.rememberWindowPosition,
            config.lastWindowX,
            config.lastWindowY
        );
        // processPendingChange decrements after testing, so a delay of 2 runs the change on its
        // third call (2, 1, then 0 passes) and a delay of 3 on its fourth.
        pendingDelay = exclusive ? 3 : 2;
        // 12 ticks outlast both delays, leaving room for the window to settle after the change
        // runs.
        ignoreExternalChangesTicks = 12;
        // Takes a fresh snapshot right after the toggle so it is not later read as an outside
        // change.
        updateObservedState();
        config.save();
    }

    /**
     * The pending change runs before detection; during the ignore window the snapshot is refreshed
     * each tick so only flips after it ends can trigger a correction.
     */
    public static void tick(WindowControlConfig config) {
        processPendingChange();

        // Skip external change detection while our own GLFW transition is completing.
        if (ignoreExternalChangesTicks > 0) {
            ignoreExternalChangesTicks--;
            updateObservedState();
            return;
        }

        synchronizeExternalFullscreenChange(config);
    }

    private static void processPendingChange() {
        if (pendingChange == null) {
            return;
        }

        long handle = handle();
        // A minimized window pauses the countdown entirely, since this return comes before the
        // decrement.
        if (isIconified(handle)) {
            return;
        }

        if (pendingDelay-- > 0) {
            return;
        }

        // Cleared before applying so that applyWindowed can queue the same change again.
        PendingChange change = pendingChange;
        pendingChange = null;
        if (change.mode == DisplayMode.EXCLUSIVE_FULLSCREEN) {
            applyExclusive(change);
        } else {
            applyWindowed(change);
        }

        updateObservedState();
    }

    /**
     * Turns decoration and resizing back on, which borderless may have turned off, then binds the
     * window to the monitor at its origin with the requested size and the monitor's current
     * refresh rate.
     */
    private static void applyExclusive(PendingChange change) {
        long handle = handle();
        GLFWVidMode mode = videoMode(change.monitorIndex);
        if (mode == null) {
            return;
        }

        GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_DECORATED, GLFW.GLFW_TRUE);
        GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_RESIZABLE, GLFW.GLFW_TRUE);
        GLFW.glfwSetWindowMonitor(
            handle,
            monitor(change.monitorIndex),
            0,
            0,
            change.width,
            change.height,
            mode.refreshRate()
        );
    }

    /**
     * Runs in a fixed order: leave the monitor if attached, set decoration, set size, then
     * position.
     */
    private static void applyWindowed(PendingChange change) {
        long handle = handle();
        // Requeues with a delay of 1, so the change is retried two processing calls after the
        // window is no longer minimized.
        if (isIconified(handle)) {
            pendingChange = change;
            pendingDelay = 1;
            return;
        }

        // Restores first so the size and position set below act on a normal window.
        if (isMaximized(handle)) {
            GLFW.glfwRestoreWindow(handle);
        }

        // Only BORDERLESS drops the title bar and frame; WINDOWED keeps them.
        boolean decorated = change.mode != DisplayMode.BORDERLESS;
        // The saved coordinates pulled into the work area, used both when leaving the monitor and
        // for the remembered placement.
        int[] target = visiblePosition(change.monitorIndex, change.lastX, change.lastY, change.width, change.height);

        // Only a window still attached to a monitor is detached here, placed at the target with no
        // refresh-rate requirement.
        if (GLFW.glfwGetWindowMonitor(handle) != 0) {
            GLFW.glfwSetWindowMonitor(
                handle,
                0,
                target[0],
                target[1],
                change.width,
                change.height,
                GLFW.GLFW_DONT_CARE
            );
        }

        GLFW.glfwSetWindowAttrib(
            handle,
            GLFW.GLFW_DECORATED,
            decorated ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE
        );
        GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_RESIZABLE, GLFW.GLFW_TRUE);
        GLFW.glfwSetWindowSize(handle, change.width, change.height);

        // Centering takes priority over the remembered position; with neither set, the window
        // keeps its current spot, pulled back into the work area if it sticks out.
        if (change.centerWindow) {
            center(change.monitorIndex);
        } else if (change.rememberWindowPosition) {
            // Restore the remembered position, clamped to the visible work area.
            GLFW.glfwSetWindowPos(handle, target[0], target[1]);
        } else {
            int[] current = currentPosition(handle);
            int[] visible = visiblePosition(change.monitorIndex, current[0], current[1], change.width, change.height);
            GLFW.glfwSetWindowPos(handle, visible[0], visible[1]);
        }
    }

    /**
     * The first call only records both flags. After that it acts when either flag changed since
     * the snapshot, or when the window flag disagrees with the option or with the config's mode.
     */
    private static void synchronizeExternalFullscreenChange(WindowControlConfig config) {
        Minecraft client = Minecraft.getInstance();
        boolean currentWindowFullscreen = client.getWindow().isFullscreen();
        boolean currentOptionFullscreen = client.options.fullscreen().get();

        if (!observedStateInitialized) {
            lastWindowFullscreen = currentWindowFullscreen;
            lastOptionFullscreen = currentOptionFullscreen;
            observedStateInitialized = true;
            return;
        }

        boolean windowChanged = currentWindowFullscreen != lastWindowFullscreen;
        boolean optionChanged = currentOptionFullscreen != lastOptionFullscreen;
        boolean configFullscreen = config.displayMode == DisplayMode.EXCLUSIVE_FULLSCREEN;
        boolean stateDiverged = currentWindowFullscreen != currentOptionFullscreen
            || configFullscreen != currentWindowFullscreen;
        if (!windowChanged && !optionChanged && !stateDiverged) {
            return;
        }

        // If only the option changed, the option wins; in every other case the native
        // window state wins.
        boolean exclusive;
        if (optionChanged && !windowChanged) {
            exclusive = currentOptionFullscreen;
        } else if (windowChanged && !optionChanged) {
            exclusive = currentWindowFullscreen;
        } else if (currentWindowFullscreen == currentOptionFullscreen) {
            exclusive = currentWindowFullscreen;
        } else {
            exclusive = currentWindowFullscreen;
        }

        // Leaving fullscreen returns to WINDOWED when the config was exclusive, but otherwise
        // keeps the config's mode. For example, with the config on BORDERLESS, a game fullscreen
        // toggle gives EXCLUSIVE_FULLSCREEN, and toggling back then gives WINDOWED.
        DisplayMode requested = exclusive
            ? DisplayMode.EXCLUSIVE_FULLSCREEN
            : (config.displayMode == DisplayMode.EXCLUSIVE_FULLSCREEN
                ? DisplayMode.WINDOWED
                : config.displayMode);
        // Applies only if the config or either flag differs from the chosen target; otherwise it
        // just refreshes the snapshot so the same difference is not weighed again.
        boolean needsApply = config.displayMode != requested
            || client.getWindow().isFullscreen() != exclusive
            || client.options.fullscreen().get() != exclusive;

        if (needsApply) {
            config.displayMode = requested;
            apply(config);
        } else {
            updateObservedState();
        }
    }

    /**
     * Writes and saves the options only when the value actually changes.
     */
    private static void setFullscreenOption(boolean fullscreen) {
        Minecraft client = Minecraft.getInstance();
        if (client.options.fullscreen().get() != fullscreen) {
            client.options.fullscreen().set(fullscreen);
            client.options.save();
        }
    }

    private static void updateObservedState() {
        Minecraft client = Minecraft.getInstance();
        lastWindowFullscreen = client.getWindow().isFullscreen();
        lastOptionFullscreen = client.options.fullscreen().get();
        observedStateInitialized = true;
    }

    /**
     * "native" takes the monitor's mode size and "current" reads the window's size, both
     * case-insensitive; any other value is parsed as "WIDTHxHEIGHT". If parsing fails, for example
     * when there is no "x" and parts[1] is out of range, customWidth and customHeight are used
     * instead.
     */
    private static int[] resolve(WindowControlConfig config, GLFWVidMode mode) {
        int width;
        int height;

        if ("native".equalsIgnoreCase(config.resolution)) {
            width = mode.width();
            height = mode.height();
        } else if ("current".equalsIgnoreCase(config.resolution)) {
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer w = stack.mallocInt(1);
                IntBuffer h = stack.mallocInt(1);
                GLFW.glfwGetWindowSize(handle(), w, h);
                width = w.get(0);
                height = h.get(0);
            }
        } else {
            // Lower-casing accepts an upper-case separator: "1280X720" splits into "1280" and
            // "720", and the limit of 2 leaves any further "x" in the second part.
            String[] parts = config.resolution.toLowerCase().split("x", 2);
            try {
                width = Integer.parseInt(parts[0]);
                height = Integer.parseInt(parts[1]);
            } catch (RuntimeException ignored) {
                width = config.customWidth;
                height = config.customHeight;
            }
        }

        // Each side is kept between a minimum (320 by 200) and the monitor's mode size; "4000x100"
        // on a 1920×1080 mode becomes 1920×200.
        width = Math.max(320, Math.min(width, mode.width()));
        height = Math.max(200, Math.min(height, mode.height()));
        return new int[] {width, height};
    }

    /**
     * Skips minimized or fullscreen windows and centers within the work area, not the whole
     * monitor; a 1280-wide window in a 1920-wide area at x 0 lands at x 320.
     */
    public static void center(int index) {
        long handle = handle();
        if (isIconified(handle) || GLFW.glfwGetWindowMonitor(handle) != 0) {
            return;
        }

        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer monitorX = stack.mallocInt(1);
            IntBuffer monitorY = stack.mallocInt(1);
            IntBuffer workWidth = stack.mallocInt(1);
            IntBuffer workHeight = stack.mallocInt(1);
            IntBuffer windowWidth = stack.mallocInt(1);
            IntBuffer windowHeight = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(monitor(index), monitorX, monitorY, workWidth, workHeight);
            GLFW.glfwGetWindowSize(handle, windowWidth, windowHeight);
            int x = monitorX.get(0) + (workWidth.get(0) - windowWidth.get(0)) / 2;
            int y = monitorY.get(0) + (workHeight.get(0) - windowHeight.get(0)) / 2;
            GLFW.glfwSetWindowPos(handle, x, y);
        }
    }

    /**
     * Saves only a windowed, normal-state position that differs from the stored one, so the
     * hundred-tick calls do not rewrite an unchanged config.
     */
    public static void rememberPosition(WindowControlConfig config) {
        long handle = handle();
        if (!config.rememberWindowPosition
            || GLFW.glfwGetWindowMonitor(handle) != 0
            || isIconified(handle)
            || isMaximized(handle)) {
            return;
        }

        int[] position = currentPosition(handle);
        if (position[0] == config.lastWindowX && position[1] == config.lastWindowY) {
            return;
        }

        config.lastWindowX = position[0];
        config.lastWindowY = position[1];
        config.save();
    }

    private static int[] currentPosition(long handle) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer x = stack.mallocInt(1);
            IntBuffer y = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, x, y);
            return new int[] {x.get(0), y.get(0)};
        }
    }

    /**
     * Clamps the top-left corner so a window that fits stays fully inside the work area, and one
     * larger than the area is pinned to its left or top edge. With an area at 0,0 of 1920×1040 and
     * a 1280×720 window, x 1000 becomes 640.
     */
    private static int[] visiblePosition(int monitorIndex, int x, int y, int width, int height) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer monitorX = stack.mallocInt(1);
            IntBuffer monitorY = stack.mallocInt(1);
            IntBuffer workWidth = stack.mallocInt(1);
            IntBuffer workHeight = stack.mallocInt(1);
            GLFW.glfwGetMonitorWorkarea(monitor(monitorIndex), monitorX, monitorY, workWidth, workHeight);

            int minX = monitorX.get(0);
            int minY = monitorY.get(0);
            int maxX = minX + Math.max(0, workWidth.get(0) - Math.min(width, workWidth.get(0)));
            int maxY = minY + Math.max(0, workHeight.get(0) - Math.min(height, workHeight.get(0)));
            return new int[] {Math.max(minX, Math.min(x, maxX)), Math.max(minY, Math.min(y, maxY))};
        }
    }

    private static boolean isIconified(long handle) {
        return GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_ICONIFIED) == GLFW.GLFW_TRUE;
    }

    private static boolean isMaximized(long handle) {
        return GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_MAXIMIZED) == GLFW.GLFW_TRUE;
    }

    /**
     * Copies the config values at apply time, so config edits made before the change runs do not
     * alter it.
     */
    private record PendingChange(
        DisplayMode mode,
        int monitorIndex,
        int width,
        int height,
        boolean centerWindow,
        boolean rememberWindowPosition,
        int lastX,
        int lastY
    ) {
    }
}
