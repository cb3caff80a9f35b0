/*
 * Covers the server side of the mod: what a death puts in a recovery case, where the case is
 * placed, what the owner is told and who may open it. TestHost.die runs the death, and each test
 * then reads the result from two places, the case entity in the overworld and the records kept by
 * RecoveryCaseState for the player. Other tests change fields of AfterdropFabric.CONFIG in place,
 * and the method run after each test reloads it from the file. The last test saves a case entity
 * and the case records and reads them back.
 */
package dev.syratro.afterdrop;

import static org.junit.jupiter.api.Assertions.*;

import dev.syratro.afterdrop.client.screen.RecoveryCaseScreen;
import dev.syratro.afterdrop.config.AfterdropConfig;
import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.recovery.RecoveryCaseRecord;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RecoveryCaseTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts on its own server with
     * a fresh floor and no cases.
     */
    private final MinecraftServer server = TestHost.server();

    /**
     * The new player becomes the client's player and holds 5 diamonds in slot 0.
     */
    private ServerPlayer carrying(String name, double x, double y, double z) {
        ServerPlayer player = TestHost.join(server, name);
        player.setPos(x, y, z);
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 5));
        return player;
    }

    private List<RecoveryCaseRecord> cases(ServerPlayer player) { return RecoveryCaseState.get(server).getForPlayer(player.getUUID()); }

    /**
     * Adds 2 ender pearls in the offhand slot first, so the case holds 7 items in two different
     * slots.
     */
    private RecoveryCaseEntity caseAfterDeath(ServerPlayer player, String deathMessage) {
        player.getInventory().setItem(40, new ItemStack(Items.ENDER_PEARL, 2));
        TestHost.die(player, deathMessage);
        return (RecoveryCaseEntity) server.overworld().getEntity(cases(player).getFirst().caseId());
    }

    /**
     * Returns the case position as "x y z" so the test can compare several placements in one list.
     */
    private String caseAfterDeathAt(double x, double y, double z) {
        ServerPlayer player = carrying("Steve", x, y, z);
        TestHost.die(player, "%s died");
        RecoveryCaseRecord record = cases(player).getFirst();
        return record.x() + " " + record.y() + " " + record.z();
    }

    /**
     * Tests set fields of the shared config object directly, and reloading from the file undoes
     * that before the next test.
     */
    @AfterEach
    void restoreConfig() { AfterdropFabric.CONFIG = AfterdropConfig.load(); }

    @Test
    void deathPutsEachItemInItsSlotOfACaseAtTheSpotAndReportsIt() {
        ServerPlayer player = carrying("Steve", 2.5D, 64.0D, 3.5D);
        RecoveryCaseEntity recoveryCase = caseAfterDeath(player, "%s was slain by Zombie");
        // Each stack keeps its slot: the diamonds from slot 0 are in case slot 0 and the pearls
        // from slot 40 in case slot 40.
        assertEquals(List.of("5 diamond", "2 ender_pearl"), List.of(recoveryCase.getItem(0).toString(), recoveryCase.getItem(40).toString()));
        assertTrue(player.getInventory().isEmpty());
        // The timestamp is copied from the record itself, as it comes from the clock; the item
        // count 7 is 5 diamonds plus 2 pearls, and %s in the death message becomes the name.
        assertEquals(new RecoveryCaseRecord(recoveryCase.getUUID(), player.getUUID(), "Steve", cases(player).getFirst().timestamp(),
                "minecraft:overworld", 2.5D, 64.0D, 3.5D, "Steve was slain by Zombie", 7), cases(player).getFirst());
        // The chat gives whole block coordinates, so 2.5 and 3.5 show as 2 and 3.
        assertEquals(List.of("Your items are in a recovery case at 2, 64, 3"), player.chat);
    }

    @Test
    void caseGoesToTheNearestSafeSpotOrTheColumnTopOrTheRespawnPoint() {
        // Two blocks of water stacked at (4, 64) and (4, 65) in x and z make that spot unsafe for
        // a case.
        server.overworld().setBlock(new BlockPos(4, 64, 4), Level.BlockState.WATER);
        server.overworld().setBlock(new BlockPos(4, 65, 4), Level.BlockState.WATER);
        // A death at y 66 over the floor gives a case at 64; a death in the water at x 4.5, z 4.5
        // moves to the dry spot at 3.5, 3.5; a death at y 120 drops to 64; a death at x 100.5,
        // outside the 33 by 33 floor, goes to 0.5, 65, 0.5.
        assertEquals(List.of("0.5 64.0 0.5", "3.5 64.0 3.5", "8.5 64.0 8.5", "0.5 65.0 0.5"), List.of(
                caseAfterDeathAt(0.5D, 66.0D, 0.5D), caseAfterDeathAt(4.5D, 64.0D, 4.5D),
                caseAfterDeathAt(8.5D, 120.0D, 8.5D), caseAfterDeathAt(100.5D, 64.0D, 100.5D)));
    }

    @Test
    void onlyRecoverableItemsOfACapturingDeathGoInACase() {
        // A player with an empty inventory gets a chat message and no case.
        ServerPlayer empty = TestHost.join(server, "Empty");
        TestHost.die(empty, "%s died");
        assertEquals(List.of("You had no recoverable items"), empty.chat);
        assertTrue(cases(empty).isEmpty());

        ServerPlayer cursed = carrying("Cursed", 0.5D, 64.0D, 0.5D);
        ItemStack vanishing = new ItemStack(Items.IRON_SWORD, 1);
        // The prevent-equipment-drop effect is the one curse of vanishing carries, so the sword
        // stays out of the case and the count is still just the 5 diamonds.
        vanishing.enchantmentEffects.add(EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP);
        cursed.getInventory().setItem(1, vanishing);
        TestHost.die(cursed, "%s died");
        assertEquals(5, cases(cursed).getFirst().itemCount());

        ServerPlayer spectator = carrying("Spectator", 0.5D, 64.0D, 0.5D);
        spectator.spectator = true;
        TestHost.die(spectator, "%s died");
        // The game rule stays on for the rest of this test's server, and it is set only after the
        // spectator has died.
        server.overworld().getGameRules().set(GameRules.KEEP_INVENTORY, true);
        ServerPlayer keeping = carrying("Keeping", 0.5D, 64.0D, 0.5D);
        TestHost.die(keeping, "%s died");
        for (ServerPlayer player : List.of(spectator, keeping)) {
            // For a spectator and under keepInventory the items stay, no record is made and no
            // chat message is sent.
            assertEquals(List.of(5, true, true), List.of(player.getInventory().getItem(0).getCount(), cases(player).isEmpty(), player.chat.isEmpty()));
        }
    }

    @Test
    void aSecondDeathInTheSameTickIsIgnoredUntilTheRespawnClearsTheGuard() {
        ServerPlayer player = carrying("Steve", 0.5D, 64.0D, 0.5D);
        // The first death makes a case and marks the player; the diamonds put back after it are
        // untouched by the second death in the same tick.
        TestHost.die(player, "%s died");
        player.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        TestHost.die(player, "%s died");
        assertEquals(List.of(1, 3), List.of(cases(player).size(), player.getInventory().getItem(0).getCount()));

        // Respawning clears the mark, so the next death of the new player object makes a second
        // case.
        ServerPlayer respawned = server.getPlayerList().respawn(player, false);
        respawned.getInventory().setItem(0, new ItemStack(Items.DIAMOND, 3));
        TestHost.die(respawned, "%s died");
        assertEquals(2, cases(respawned).size());
    }

    @Test
    void ownerTakesEverythingBackAndTheEmptyCaseGoesWhileOthersAreTurnedAway() {
        ServerPlayer owner = carrying("Steve", 3.5D, 64.0D, 3.5D);
        RecoveryCaseEntity recoveryCase = caseAfterDeath(owner, "%s died");
        ServerPlayer stranger = TestHost.join(server, "Alex");
        // A stranger is refused: the interaction fails, the overlay message says why and no screen
        // opens on the client.
        assertEquals(InteractionResult.FAIL, recoveryCase.interact(stranger, InteractionHand.MAIN_HAND));
        assertEquals(List.of("This recovery case belongs to someone else"), stranger.overlay);
        assertNull(TestHost.CLIENT.gui.screen);

        // Each join makes the newest player the client's player, so the owner is set back here for
        // the case screen to open on the test client.
        TestHost.CLIENT.player = owner;
        recoveryCase.interact(owner, InteractionHand.MAIN_HAND);
        assertEquals("Steve's Recovery Case", assertInstanceOf(RecoveryCaseScreen.class, TestHost.CLIENT.gui.screen).getTitle().getString());
        // The record follows the case contents live: taking the 5 diamonds drops its item count
        // from 7 to 2.
        owner.containerMenu.quickMoveStack(owner, 0);
        assertEquals(2, cases(owner).getFirst().itemCount());
        owner.containerMenu.quickMoveStack(owner, 40);
        // The items go back starting at the hotbar's last slot, 8 for the diamonds and then 7 for
        // the pearls.
        assertEquals("5 diamond, 2 ender_pearl", owner.getInventory().getItem(8) + ", " + owner.getInventory().getItem(7));
        // Once the case is empty, its record is removed from the state.
        assertTrue(cases(owner).isEmpty());
        // With the default emptyRemovalTicks of 20, the case is still alive after 19 ticks and
        // gone on the 20th.
        TestHost.tick(server, 19);
        assertTrue(recoveryCase.isAlive());
        TestHost.tick(server, 1);
        assertNull(server.overworld().getEntity(recoveryCase.getUUID()));
    }

    @Test
    void ownerAdminAndTeammateMayOpenAsTheConfigSaysAndAFullCaseGoesAfterFullRemovalTicks() {
        ServerPlayer owner = carrying("Steve", 0.5D, 64.0D, 0.5D);
        RecoveryCaseEntity recoveryCase = caseAfterDeath(owner, "%s died");
        ServerPlayer admin = TestHost.join(server, "Admin");
        admin.permissionLevel = Permissions.COMMANDS_ADMIN;
        ServerPlayer mate = TestHost.join(server, "Mate");
        ServerPlayer stranger = TestHost.join(server, "Alex");
        owner.team = "red";
        mate.team = "red";
        // With the defaults, owner-only access on and team access off, the owner and the admin may
        // open, and the teammate and the stranger may not.
        assertEquals(List.of(true, true, false, false), List.of(recoveryCase.canPlayerAccess(owner),
                recoveryCase.canPlayerAccess(admin), recoveryCase.canPlayerAccess(mate), recoveryCase.canPlayerAccess(stranger)));
        // With team access on, the teammate sharing the team "red" may open; the stranger is still
        // refused.
        AfterdropFabric.CONFIG.allowTeamAccess = true;
        assertEquals(List.of(true, false), List.of(recoveryCase.canPlayerAccess(mate), recoveryCase.canPlayerAccess(stranger)));
        // With owner-only access off, anyone may open.
        AfterdropFabric.CONFIG.ownerOnlyAccess = false;
        assertTrue(recoveryCase.canPlayerAccess(stranger));

        // No ticks have run since the death, so a full case with fullRemovalTicks of 30 lives
        // through 29 ticks and goes on the 30th.
        AfterdropFabric.CONFIG.fullRemovalTicks = 30;
        TestHost.tick(server, 29);
        assertTrue(recoveryCase.isAlive());
        TestHost.tick(server, 1);
        assertFalse(recoveryCase.isAlive());
    }

    @Test
    void caseSaveDataAndRecordsSurviveARestart() {
        ServerPlayer owner = carrying("Steve", 0.5D, 64.0D, 0.5D);
        ValueOutput output = new ValueOutput(new HashMap<>());
        // Writes the case's own data, with no id, into a plain map and loads it into a new entity,
        // so owner, name, cause and items have to come from that data alone.
        caseAfterDeath(owner, "%s was shot").saveWithoutId(output);
        RecoveryCaseEntity loaded = AfterdropRegistry.RECOVERY_CASE_ENTITY.create(server.overworld(), EntitySpawnReason.TRIGGERED);
        loaded.load(new ValueInput(output.map()));
        assertEquals(List.of(owner.getUUID(), "Steve", "Steve was shot", "5 diamond"),
                List.of(loaded.getOwnerId().orElseThrow(), loaded.getOwnerName(), loaded.getCause(), loaded.getItem(0).toString()));

        Map<String, Object> world = new HashMap<>();
        // Both servers use the same world map, so what the first one saves is what the second one
        // loads.
        MinecraftServer before = new MinecraftServer(world);
        RecoveryCaseState.get(before).update(cases(owner).getFirst());
        before.saveEverything();
        // The records read by the second server equal the ones on the test server, field for
        // field.
        assertEquals(cases(owner), RecoveryCaseState.get(new MinecraftServer(world)).getForPlayer(owner.getUUID()));
    }
}
