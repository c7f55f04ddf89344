// Stand-in for Minecraft: a text box that holds what the player typed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class EditBox extends AbstractWidget {
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Kept whole, unlike Minecraft's 32-character default cut.
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString() + ": " + value;
    }
}
