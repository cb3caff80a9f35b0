// Stand-in for Minecraft's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slots.add(slot); return slot; }

    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column + row * 9 + 9, left + column * 18, top + row * 18));
        }
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, left + column * 18, top + 58));
    }

    /**
     * Does nothing here, while Minecraft sends changed slots to the menu's listeners.
     */
    public void broadcastChanges() {}

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean backwards) {
        boolean moved = false;
        for (boolean merging : new boolean[] {true, false}) {
            for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
                Slot slot = slots.get(backwards ? end - 1 - step : start + step);
                ItemStack target = slot.getItem();
                // Unlike Minecraft, this never asks slot.mayPlace before filling an empty slot.
                if (merging ? target.isEmpty() || !ItemStack.isSameItemSameComponents(target, stack) : !target.isEmpty()) continue;
                int amount = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), slot.container.getMaxStackSize()) - target.getCount());
                if (amount <= 0) continue;
                if (merging) {
                    target.grow(amount);
                    stack.shrink(amount);
                    slot.setChanged();
                } else {
                    slot.set(stack.split(amount));
                }
                moved = true;
            }
        }
        return moved;
    }
}
