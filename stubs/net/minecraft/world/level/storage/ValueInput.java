// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.*;

public record ValueInput(Map<String, Object> map) {
    public <T> Optional<T> read(String key, Codec<T> codec) { return Optional.ofNullable(map.get(key)).map(codec::decode); }
    public String getStringOr(String key, String fallback) { return (String) map.getOrDefault(key, fallback); }
    /**
     * Mistyped values throw here; Minecraft returns the fallback.
     */
    public long getLongOr(String key, long fallback) { return (Long) map.getOrDefault(key, fallback); }
    public int getIntOr(String key, int fallback) { return (Integer) map.getOrDefault(key, fallback); }
}
