// Stand-in for Minecraft's Items and Item.
package net.minecraft.world.item;

public final class Items {
    public static final Item DIAMOND = new Item("diamond", 64);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 16);
    public static final Item IRON_SWORD = new Item("iron_sword", 1);

    public record Item(String name, int maxStackSize) {}
}
