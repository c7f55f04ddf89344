// Stand-in for Minecraft: a widget, shown by its message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message.getString();
    }
}
