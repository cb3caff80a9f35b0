/*
 * Container menu over a recovery case entity's inventory: case slots first in rows of nine, then
 * the player's slots, with shift-clicks moving stacks between the groups. The client builds it
 * through fromNetwork from the case's entity id.
 */
package dev.syratro.afterdrop.menu;

import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class RecoveryCaseMenu extends AbstractContainerMenu {
    /**
     * Rounds up to whole rows: 41 slots give (41 + 8) / 9 = 5.
     */
    public static final int ROWS = (RecoveryCaseEntity.INVENTORY_SIZE + 8) / 9;

    private final RecoveryCaseEntity recoveryCase;

    public RecoveryCaseMenu(int containerId, Inventory inventory, RecoveryCaseEntity recoveryCase) {
        super(AfterdropRegistry.RECOVERY_CASE_MENU, containerId);
        this.recoveryCase = recoveryCase;
        for (int slot = 0; slot < RecoveryCaseEntity.INVENTORY_SIZE; slot++) {
            // Slot 10 sits in column 1, row 1: x = 26, y = 36.
            this.addSlot(new Slot(recoveryCase, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        }
        this.addStandardInventorySlots(inventory, 8, 31 + ROWS * 18);
    }

    public static RecoveryCaseMenu fromNetwork(int containerId, Inventory inventory, int caseId) {
        return new RecoveryCaseMenu(containerId, inventory,
                (RecoveryCaseEntity) inventory.player.level().getEntity(caseId));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Case stacks go to the player slots, filling from the last slot backward; player stacks
        // go to the case from its first slot.
        boolean moved = index < RecoveryCaseEntity.INVENTORY_SIZE
                ? this.moveItemStackTo(stack, RecoveryCaseEntity.INVENTORY_SIZE, this.slots.size(), true)
                : this.moveItemStackTo(stack, 0, RecoveryCaseEntity.INVENTORY_SIZE, false);
        // Returning EMPTY tells the caller nothing moved, ending its shift-click loop.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.recoveryCase.stillValid(player);
    }
}
