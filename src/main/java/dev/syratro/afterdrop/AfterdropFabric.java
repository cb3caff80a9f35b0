/*
 * Sets up the mod on the common side. It loads configuration into a shared static field, runs the
 * registration steps in order and hooks two server events. A tick handler pushes a tracker update
 * to every online player once every 40 ticks. A respawn handler clears a per-player guard, keyed
 * by the respawned player's UUID.
 */
package dev.syratro.afterdrop;

import dev.syratro.afterdrop.command.AfterdropCommands;
import dev.syratro.afterdrop.config.AfterdropConfig;
import dev.syratro.afterdrop.death.AfterdropDeathHandler;
import dev.syratro.afterdrop.network.AfterdropNetworking;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AfterdropFabric implements ModInitializer {
    public static final String MOD_ID = "afterdrop";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * This field is null until onInitialize assigns it from AfterdropConfig.load(), so nothing may
     * read it before mod initialization.
     */
    public static AfterdropConfig CONFIG;

    @Override
    public void onInitialize() {
        CONFIG = AfterdropConfig.load();
        AfterdropRegistry.register();
        AfterdropNetworking.registerPayloads();
        AfterdropNetworking.registerServer();
        AfterdropCommands.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // At the standard 20 ticks per second this is every two seconds: ticks 40, 80 and 120
            // send updates, and ticks 41 through 79 send nothing.
            if (server.getTickCount() % 40 == 0) {
                server.getPlayerList().getPlayers().forEach(AfterdropNetworking::sendTrackerUpdate);
            }
        });
        ServerPlayerEvents.AFTER_RESPAWN.register(
                (oldPlayer, newPlayer, alive) -> AfterdropDeathHandler.clearCaptureGuard(newPlayer.getUUID()));
        LOGGER.info("Initializing Recovery Chest for Fabric");
    }
}
