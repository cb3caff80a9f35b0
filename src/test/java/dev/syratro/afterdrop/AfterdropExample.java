/*
 * Plays one death and recovery through on the test host and prints each step instead of asserting.
 * Alex gets a sword, diamonds and pearls, dies, and then the chat, the HUD after 40 ticks and the
 * screen opened by the R key are printed. The script then reads Alex's first record from the saved
 * case state, finds the case entity by its id, opens it and shift-clicks every slot back. Last, it
 * counts server ticks until the emptied case stops being alive. Steps after the respawn use the
 * player object that respawn returns.
 */
package dev.syratro.afterdrop;

import dev.syratro.afterdrop.recovery.RecoveryCaseRecord;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

public final class AfterdropExample {
    public static void main(String[] args) {
        MinecraftServer server = TestHost.server();
        ServerPlayer player = TestHost.join(server, "Alex");
        player.setPos(5.5D, 64.0D, -12.5D);
        player.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD, 1));
        player.getInventory().setItem(4, new ItemStack(Items.DIAMOND, 23));
        // Slot 40 is the offhand in vanilla's inventory numbering, so the case has to hold more
        // than the 36 main slots.
        player.getInventory().setItem(40, new ItemStack(Items.ENDER_PEARL, 9));
        System.out.println("Alex falls at " + player.blockPosition() + " carrying " + items(player));
        TestHost.die(player, "%s fell from a high place");
        player.chat.forEach(line -> System.out.println("[chat] " + line));

        player = server.getPlayerList().respawn(player, false);
        // Forty ticks is the tracker's refresh interval, so the case shows on the HUD only from
        // this point.
        TestHost.tick(server, 40);
        TestHost.screenText().forEach(line -> System.out.println("[hud] " + line));
        KeyMapping.click(GLFW.GLFW_KEY_R);
        // The key press is handled on the client tick that follows, and that tick opens the
        // recovery log.
        TestHost.CLIENT.tick();
        TestHost.screenText().forEach(line -> System.out.println("[screen] " + line));

        RecoveryCaseRecord record = RecoveryCaseState.get(server).getForPlayer(player.getUUID()).getFirst();
        Mob recoveryCase = (Mob) server.overworld().getEntity(record.caseId());
        player.setPos(record.x() + 1.0D, record.y(), record.z());
        recoveryCase.interact(player, InteractionHand.MAIN_HAND);
        System.out.println("[screen] " + TestHost.CLIENT.gui.screen.getTitle().getString());
        // Menu slots 0 to 40 are the case's own slots, in the same positions the items had in the
        // inventory, so quick-moving each one empties the case into Alex's inventory.
        for (int slot = 0; slot < 41; slot++) player.containerMenu.quickMoveStack(player, slot);
        System.out.println("Alex shift-clicks everything out and carries " + items(player));
        int ticks = 0;
        // The tick counter rises once per server tick, so with the default emptyRemovalTicks of 20
        // this prints 20, counted from the moment the case was emptied.
        for (; recoveryCase.isAlive(); ticks++) server.tickServer();
        System.out.println("The empty case is gone after " + ticks + " ticks");
    }

    private static List<String> items(ServerPlayer player) {
        // Walks inventory slots 0 to 40 in order and keeps only the non-empty stacks, each in the
        // form such as "23 diamond".
        return IntStream.range(0, 41).mapToObj(player.getInventory()::getItem).filter(stack -> !stack.isEmpty()).map(ItemStack::toString).toList();
    }

    private AfterdropExample() {
    }
}
