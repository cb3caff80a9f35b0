// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import java.util.*;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    public final String name;
    public final int key;
    private int clickCount;

    /**
     * Unlike Minecraft, the constructor never adds itself to ALL.
     */
    public KeyMapping(String name, int key, Category category) { this.name = name; this.key = key; }
    public static void click(int key) { ALL.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.clickCount++); }
    public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }

    public enum Category { MISC }
}
