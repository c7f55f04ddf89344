// Stand-in for Minecraft: the game window, a real GLFW window without a rendering context.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.system.MemoryStack;

public final class Window {
    private final long handle;
    private final int[] windowed = {0, 0, 854, 480};

    /**
     * Takes no display settings, unlike Minecraft's Window, whose constructor receives the game's
     * display data; here the window always opens at 854x480.
     */
    public Window() {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(windowed[2], windowed[3], "Minecraft", 0, 0);
    }

    public long handle() {
        return handle;
    }

    public boolean isFullscreen() {
        return GLFW.glfwGetWindowMonitor(handle) != 0;
    }

    // Onto the primary monitor at its video mode, or back to the windowed place and size.
    public void toggleFullScreen() {
        if (isFullscreen()) {
            GLFW.glfwSetWindowMonitor(handle, 0, windowed[0], windowed[1], windowed[2], windowed[3], GLFW.GLFW_DONT_CARE);
            return;
        }
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer first = stack.mallocInt(1);
            IntBuffer second = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, first, second);
            windowed[0] = first.get(0);
            windowed[1] = second.get(0);
            GLFW.glfwGetWindowSize(handle, first, second);
            windowed[2] = first.get(0);
            windowed[3] = second.get(0);
        }
        long monitor = GLFW.glfwGetPrimaryMonitor();
        GLFWVidMode mode = GLFW.glfwGetVideoMode(monitor);
        GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0, mode.width(), mode.height(), mode.refreshRate());
    }

    public void setWindowed(int width, int height) {
        if (isFullscreen()) {
            toggleFullScreen();
        }
        GLFW.glfwSetWindowSize(handle, width, height);
    }
}
