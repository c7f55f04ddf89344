/*
 * Registers the mod with Sodium's config API: it gives the mod's name, version and icon, and adds
 * one external page. Choosing that page opens WindowSettingsScreen with the current screen as its
 * parent, so Done returns there.
 */
package dev.windowcontrol.compat.sodium;

import dev.windowcontrol.WindowControl;
import dev.windowcontrol.client.gui.WindowSettingsScreen;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class WindowControlSodiumConfig implements ConfigEntryPoint {
    /**
     * Points to the mod's own namespace, so the texture must ship under this path in the mod's
     * assets.
     */
    private static final Identifier ICON = Identifier.fromNamespaceAndPath(WindowControl.MOD_ID, "textures/gui/window-control-icon.png");

    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        ModOptionsBuilder options = builder.registerOwnModOptions()
                .setName("Window control")
                .setVersion("1.0.0")
                .setNonTintedIcon(ICON);

        // An external page only hands a screen to the consumer; all options are handled by
        // WindowSettingsScreen, not built through Sodium.
        options.addPage(builder.createExternalPage()
                .setName(Component.translatable("windowcontrol.sodium.page"))
                .setScreenConsumer(currentScreen -> Minecraft.getInstance()
                        .gui.setScreen(new WindowSettingsScreen(currentScreen))));
    }
}
