// Stand-in for Minecraft: the text font, which only the missing renderer would use.
package net.minecraft.client.gui;

public final class Font {
}
