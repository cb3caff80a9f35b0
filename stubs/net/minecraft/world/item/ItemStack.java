// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Items.Item item;
    private int count;
    public final Set<String> enchantmentEffects = new HashSet<>();

    public ItemStack(Items.Item item, int count) { this.item = item; this.count = count; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    /**
     * On an empty stack item is null, so this throws, unlike Minecraft, where an empty stack
     * reports air's limit.
     */
    public int getMaxStackSize() { return item.maxStackSize(); }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    public ItemStack split(int amount) {
        if (isEmpty()) return EMPTY;
        ItemStack part = copy();
        part.count = Math.min(amount, count);
        count -= part.count;
        return part;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.enchantmentEffects.addAll(enchantmentEffects);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return Objects.equals(first.item, second.item) && first.enchantmentEffects.equals(second.enchantmentEffects);
    }

    @Override
    public String toString() { return getCount() + " " + (isEmpty() ? "air" : item.name()); }
}
