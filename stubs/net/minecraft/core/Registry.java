// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Duplicate ids overwrite here; Minecraft rejects them.
        registry.entries.put(id, value);
        return value;
    }

    public T getValue(Identifier id) { return entries.get(id); }
}
