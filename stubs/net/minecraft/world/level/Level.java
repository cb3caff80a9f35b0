// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();
    private long gameTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) { this.server = server; this.dimension = dimension; }
    public MinecraftServer getServer() { return server; }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Fixed at -64 for every dimension, whereas Minecraft takes it from the dimension type.
     */
    public int getMinY() { return -64; }
    /**
     * Always gives height 64 at the origin, unlike Minecraft, which returns the world's stored
     * spawn.
     */
    public RespawnData getRespawnData() { return new RespawnData(new BlockPos(0, 64, 0)); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public FluidState getFluidState(BlockPos pos) { return new FluidState(getBlockState(pos) != BlockState.WATER); }

    /**
     * Ignores the heightmap type and counts every stored non-air block, water included, whereas
     * Minecraft's types differ in which blocks they count.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return blocks.keySet().stream().filter(pos -> pos.getX() == x && pos.getZ() == z && blocks.get(pos) != BlockState.AIR)
                .mapToInt(pos -> pos.getY() + 1).max().orElse(getMinY());
    }

    public boolean addFreshEntity(Entity entity) { entities.put(entity.getId(), entity); return true; }
    public Entity getEntity(int id) { return entities.get(id); }
    public Entity getEntity(UUID id) { return entities.values().stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null); }
    public void addParticle(Identifier particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) if (entity.isAlive()) entity.tick();
        entities.values().removeIf(entity -> !entity.isAlive());
    }

    public enum BlockState {
        AIR, SOLID, WATER;

        public VoxelShape getCollisionShape(Level level, BlockPos pos) { return new VoxelShape(this != SOLID); }
    }

    public record VoxelShape(boolean isEmpty) {}
    public record FluidState(boolean isEmpty) {}
    public record RespawnData(BlockPos pos) {}
}
