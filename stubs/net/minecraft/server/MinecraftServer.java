// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.*;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() { this(new HashMap<>()); }

    public MinecraftServer(Map<String, Object> savedData) {
        overworld = new ServerLevel(this, Level.OVERWORLD, savedData);
        // Commands register once at construction with null registry access and environment, which
        // Minecraft supplies.
        CommandRegistrationCallback.EVENT.invoker().register(commands.dispatcher, null, null);
    }

    /**
     * Only the overworld exists here; any other dimension gives null, unlike Minecraft's nether
     * and end.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return dimension.equals(Level.OVERWORLD) ? overworld : null; }
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null); }
    public int getTickCount() { return tickCount; }

    public void tickServer() {
        tickCount++;
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void saveEverything() { overworld.getDataStorage().save(); }

    public final class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() { return players; }
        public ServerPlayer getPlayer(UUID id) { return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null); }
        public ServerPlayer placeNewPlayer(String name) { return spawn(new ServerPlayer(overworld(), name, UUID.randomUUID())); }

        public ServerPlayer respawn(ServerPlayer player, boolean alive) {
            players.remove(player);
            ServerPlayer respawned = spawn(new ServerPlayer(overworld(), player.nameAndId().name(), player.getUUID()));
            if (Minecraft.getInstance().player == player) Minecraft.getInstance().player = respawned;
            ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, respawned, alive);
            return respawned;
        }

        private ServerPlayer spawn(ServerPlayer player) {
            BlockPos spawn = overworld().getRespawnData().pos();
            player.setPos(spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D);
            players.add(player);
            return player;
        }
    }
}
