// Stand-in for Minecraft's UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.UUID;

public final class UUIDUtil {
    /**
     * Encodes as a string, not Minecraft's int array.
     */
    public static final Codec<UUID> CODEC = Codec.of(UUID::toString, raw -> UUID.fromString((String) raw));
}
