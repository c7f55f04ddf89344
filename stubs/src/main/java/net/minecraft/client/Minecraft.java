// Stand-in for Minecraft: the game client, with its options, its screen holder and a real GLFW window;
// it renders nothing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

public final class Minecraft {
    private static Minecraft instance;

    public final Options options;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    private final Window window = new Window();

    public Minecraft(Path gameDir) {
        options = new Options(gameDir);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }
}
