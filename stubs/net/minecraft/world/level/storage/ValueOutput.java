// Stand-in for Minecraft's ValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Map;

public record ValueOutput(Map<String, Object> map) {
    public <T> void store(String key, Codec<T> codec, T value) { map.put(key, codec.encode(value)); }
    public void putString(String key, String value) { map.put(key, value); }
    public void putLong(String key, long value) { map.put(key, value); }
    public void putInt(String key, int value) { map.put(key, value); }
}
