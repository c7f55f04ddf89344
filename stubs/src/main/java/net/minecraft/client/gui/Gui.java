// Stand-in for Minecraft: holds the screen shown, and starts each screen set on it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    // The GUI size of the 854x480 start window at GUI scale 2.
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    public Screen screen;
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, WIDTH, HEIGHT);
        }
    }
}
