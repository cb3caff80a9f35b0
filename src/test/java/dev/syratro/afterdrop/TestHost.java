/*
 * Sets up a minimal game for the tests: a server with a solid floor, players who join and die,
 * server ticks and the text of the rendered client frame. The static block runs every main and
 * then every client entrypoint once per JVM, the first time TestHost is used, so the mod is
 * registered before any test calls. All the tests share the single client, and each join makes the
 * newest player the one it follows.
 */
package dev.syratro.afterdrop;

import dev.syratro.afterdrop.death.AfterdropDeathHandler;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public final class TestHost {
    public static final Minecraft CLIENT = Minecraft.getInstance();

    static {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static MinecraftServer server() {
        MinecraftServer server = new MinecraftServer();
        // The floor is 33 by 33 blocks at y 63, from -16 to 16 in x and z, so players and cases
        // stand at y 64, and anything beyond it has no footing.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) server.overworld().setBlock(new BlockPos(x, 63, z), Level.BlockState.SOLID);
        }
        return server;
    }

    public static ServerPlayer join(MinecraftServer server, String name) {
        // Disconnect and clearing the screen drop what the previous player's client had open or
        // tracked before the new player takes over.
        CLIENT.disconnect();
        CLIENT.gui.setScreen(null);
        CLIENT.player = server.getPlayerList().placeNewPlayer(name);
        return CLIENT.player;
    }

    public static void die(ServerPlayer player, String deathMessage) {
        DamageSource source = new DamageSource(deathMessage);
        // Hurts the player with the message as the damage source and then calls the mod's death
        // handler directly, once per call.
        player.hurt(source);
        AfterdropDeathHandler.onDeath(player, source);
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int tick = 0; tick < ticks; tick++) server.tickServer();
    }

    /**
     * Renders one frame and returns the text lines drawn, HUD and open screen alike, in drawing
     * order.
     */
    public static List<String> screenText() { return CLIENT.render().texts(); }

    private TestHost() {
    }
}
