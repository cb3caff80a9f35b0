/*
 * When a player dies, unless they are a spectator or keepInventory is on, copies every recoverable
 * stack into a new recovery case entity placed at a nearby safe spot. It then registers the case's
 * record with RecoveryCaseState and only after that clears the player's inventory. Every early
 * return before the spawn succeeds leaves the inventory untouched. A per-player record of the last
 * capture tick blocks a second capture within the same game tick, and clearCaptureGuard discards a
 * player's entry.
 */
package dev.syratro.afterdrop.death;

import dev.syratro.afterdrop.AfterdropFabric;
import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class AfterdropDeathHandler {
    /**
     * Maps a player UUID to the game time of their last capture attempt; the put happens before
     * any later early return, so attempts that capture nothing are recorded too.
     */
    private static final Map<UUID, Long> LAST_CAPTURE_TICK = new ConcurrentHashMap<>();

    public static void onDeath(ServerPlayer player, DamageSource source) {
        if (player.isSpectator() || player.level().getGameRules().get(GameRules.KEEP_INVENTORY)) return;
        long time = player.level().getGameTime();
        Long previous = LAST_CAPTURE_TICK.put(player.getUUID(), time);
        // A second death event in the same tick is ignored: a previous value of 1200 with time
        // 1200 returns here, while time 1201 proceeds.
        if (previous != null && previous == time) return;

        Inventory inventory = player.getInventory();
        // Slot i of the player inventory goes to slot i of the case, so slot positions are kept
        // and player slots beyond the case size are not captured.
        NonNullList<ItemStack> captured = NonNullList.withSize(RecoveryCaseEntity.INVENTORY_SIZE, ItemStack.EMPTY);
        for (int i = 0; i < Math.min(inventory.getContainerSize(), captured.size()); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && !EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP)) {
                // Copies are stored because the live stacks are cleared from the inventory later.
                captured.set(i, stack.copy());
            }
        }

        // A total of 0 means every slot was empty or held stacks whose enchantments prevent
        // equipment drops, so no case is made and the inventory is left as it is.
        int count = captured.stream().mapToInt(ItemStack::getCount).sum();
        if (count == 0) {
            player.sendSystemMessage(Component.translatable("message.afterdrop.no_recoverable_items"));
            AfterdropFabric.LOGGER.info("No recovery case needed for {}; no recoverable items found", player.nameAndId().name());
            return;
        }

        ServerLevel level = player.level();
        RecoveryCaseEntity entity = AfterdropRegistry.RECOVERY_CASE_ENTITY.create(level, EntitySpawnReason.TRIGGERED);
        if (entity == null) return;
        // Stores the death message text as the case's cause.
        String cause = player.getCombatTracker().getDeathMessage().getString();
        entity.initialize(player, captured, cause);
        Vec3 location = findPlacement(level, player.blockPosition());
        entity.snapTo(location.x, location.y, location.z, player.getYRot(), 0.0F);
        // If the entity could not be created or added, the method returns before clearing, so the
        // player keeps the items.
        if (!level.addFreshEntity(entity)) return;
        RecoveryCaseState.get(player.level().getServer()).update(entity.toRecord());
        inventory.clearContent();
        inventory.setChanged();
        // Pushes the cleared slots to the client's open menu.
        player.containerMenu.broadcastChanges();
        player.sendSystemMessage(Component.translatable("message.afterdrop.case_deployed", entity.getBlockX(), entity.getBlockY(), entity.getBlockZ()));
        AfterdropFabric.LOGGER.info("Captured {} item(s) for {} at {}, {}, {}", count, player.nameAndId().name(), entity.getBlockX(), entity.getBlockY(), entity.getBlockZ());
    }

    /**
     * Searches rings around the death spot, with radius 0 to 6, trying y offsets from -2 to 3 at
     * each radius before widening, and returns the first safe spot. If none is found, it uses the
     * top of the death column. If that column has nothing above the world bottom, it uses one
     * block above the world respawn position.
     */
    private static Vec3 findPlacement(ServerLevel level, BlockPos origin) {
        for (int radius = 0; radius <= 6; radius++) {
            for (int y = -2; y <= 3; y++) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Skips inner cells already covered by smaller radii: at radius 2, (2, 0)
                        // is checked but (1, 1) is skipped.
                        if (radius > 0 && Math.abs(x) != radius && Math.abs(z) != radius) continue;
                        BlockPos candidate = origin.offset(x, y, z);
                        if (isSafe(level, candidate)) return Vec3.atBottomCenterOf(candidate);
                    }
                }
            }
        }
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin.getX(), origin.getZ());
        if (y > level.getMinY()) return new Vec3(origin.getX() + 0.5D, y, origin.getZ() + 0.5D);
        return Vec3.atBottomCenterOf(level.getRespawnData().pos().above());
    }

    /**
     * A spot is safe when the block below has a collision shape, the spot and the block above it
     * have none, and neither holds fluid, which gives a two-block-high open space on solid ground.
     */
    private static boolean isSafe(ServerLevel level, BlockPos position) {
        BlockPos below = position.below();
        return !level.getBlockState(below).getCollisionShape(level, below).isEmpty()
                && level.getBlockState(position).getCollisionShape(level, position).isEmpty()
                && level.getBlockState(position.above()).getCollisionShape(level, position.above()).isEmpty()
                && level.getFluidState(position).isEmpty()
                && level.getFluidState(position.above()).isEmpty();
    }

    public static void clearCaptureGuard(UUID playerId) { LAST_CAPTURE_TICK.remove(playerId); }
    private AfterdropDeathHandler() {}
}
