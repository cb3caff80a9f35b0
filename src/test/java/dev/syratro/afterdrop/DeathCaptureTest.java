package dev.syratro.afterdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.recovery.RecoveryCaseRecord;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

import org.junit.jupiter.api.Test;

class DeathCaptureTest {
    private final MinecraftServer server = TestHost.server();

    private ServerPlayer carrying(String name, double x, double y, double z) {
        ServerPlayer player = TestHost.join(server, name);
        player.setPos(x, y, z);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        return player;
    }

    private List<RecoveryCaseRecord> cases(ServerPlayer player) {
        return RecoveryCaseState.get(server).getForPlayer(player.getUUID());
    }

    private String placement(ServerPlayer player) {
        RecoveryCaseRecord record = cases(player).getFirst();
        return record.x() + " " + record.y() + " " + record.z();
    }

    @Test
    void deathPutsEachItemInItsSlotOfACaseAtTheSpotAndReportsIt() {
        ServerPlayer player = carrying("Steve", 2.5D, 64.0D, 3.5D);
        player.getInventory().setItem(40, new ItemStack(Items.ENDER_PEARL, 2));
        TestHost.die(player, "%s was slain by Zombie");

        RecoveryCaseRecord record = cases(player).getFirst();
        RecoveryCaseEntity recoveryCase = (RecoveryCaseEntity) server.overworld().getEntity(record.caseId());
        assertEquals("5 diamond", recoveryCase.getItem(0).toString());
        assertEquals("2 ender_pearl", recoveryCase.getItem(40).toString());
        assertTrue(player.getInventory().isEmpty());
        assertEquals(new RecoveryCaseRecord(recoveryCase.getUUID(), player.getUUID(), "Steve", record.timestamp(),
                "minecraft:overworld", 2.5D, 64.0D, 3.5D, "Steve was slain by Zombie", 7), record);
        assertEquals(List.of("Your items are in a recovery case at 2, 64, 3"), player.chat);
    }

    @Test
    void caseGoesToTheNearestSafeSpotOrTheColumnTopOrTheRespawnPoint() {
        ServerPlayer falling = carrying("Falling", 0.5D, 66.0D, 0.5D);
        TestHost.die(falling, "%s fell");
        assertEquals("0.5 64.0 0.5", placement(falling));

        server.overworld().setBlock(new BlockPos(4, 64, 4), Level.BlockState.WATER);
        server.overworld().setBlock(new BlockPos(4, 65, 4), Level.BlockState.WATER);
        ServerPlayer swimming = carrying("Swimming", 4.5D, 64.0D, 4.5D);
        TestHost.die(swimming, "%s drowned");
        assertEquals("3.5 64.0 3.5", placement(swimming));

        ServerPlayer high = carrying("High", 8.5D, 120.0D, 8.5D);
        TestHost.die(high, "%s fell");
        assertEquals("8.5 64.0 8.5", placement(high));

        ServerPlayer overVoid = carrying("Void", 100.5D, 64.0D, 100.5D);
        TestHost.die(overVoid, "%s fell out of the world");
        assertEquals("0.5 65.0 0.5", placement(overVoid));
    }

    @Test
    void onlyRecoverableItemsOfACapturingDeathGoInACase() {
        ServerPlayer empty = TestHost.join(server, "Empty");
        TestHost.die(empty, "%s died");
        assertEquals(List.of("You had no recoverable items"), empty.chat);
        assertTrue(cases(empty).isEmpty());

        ServerPlayer spectator = carrying("Spectator", 0.5D, 64.0D, 0.5D);
        spectator.spectator = true;
        TestHost.die(spectator, "%s died");
        assertEquals(5, spectator.getInventory().getItem(0).getCount());
        assertTrue(cases(spectator).isEmpty() && spectator.chat.isEmpty());

        ServerPlayer cursed = carrying("Cursed", 0.5D, 64.0D, 0.5D);
        ItemStack vanishing = new ItemStack(Items.IRON_SWORD, 1);
        vanishing.enchantmentEffects.add(EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP);
        cursed.getInventory().setItem(1, vanishing);
        TestHost.die(cursed, "%s died");
        assertEquals(5, cases(cursed).getFirst().itemCount());

        server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        ServerPlayer keeping = carrying("Keeping", 0.5D, 64.0D, 0.5D);
        TestHost.die(keeping, "%s died");
        assertEquals(5, keeping.getInventory().getItem(0).getCount());
        assertTrue(cases(keeping).isEmpty() && keeping.chat.isEmpty());
    }

    @Test
    void aSecondDeathInTheSameTickIsIgnoredUntilTheRespawnClearsTheGuard() {
        ServerPlayer player = carrying("Steve", 0.5D, 64.0D, 0.5D);
        TestHost.die(player, "%s died");
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        TestHost.die(player, "%s died");
        assertEquals(1, cases(player).size());
        assertEquals(3, player.getInventory().getItem(0).getCount());

        ServerPlayer respawned = server.getPlayerList().respawn(player, false);
        respawned.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        TestHost.die(respawned, "%s died");
        assertEquals(2, cases(respawned).size());
    }
}
