/*
 * Client entry point that hands start-up to WindowControlClient; MOD_ID namespaces the mod's key
 * category identifier.
 */
package dev.windowcontrol;

import dev.windowcontrol.client.WindowControlClient;

import net.fabricmc.api.ClientModInitializer;

public final class WindowControl implements ClientModInitializer {
    public static final String MOD_ID = "windowcontrol";

    @Override
    public void onInitializeClient() {
        WindowControlClient.initialize();
    }
}
