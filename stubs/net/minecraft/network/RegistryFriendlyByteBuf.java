// Stand-in for Minecraft's RegistryFriendlyByteBuf: a Netty heap buffer; var-ints are written as plain ints.
package net.minecraft.network;

import io.netty.buffer.*;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class RegistryFriendlyByteBuf {
    private final ByteBuf buf = Unpooled.buffer();

    public void writeVarInt(int value) { buf.writeInt(value); }
    public int readVarInt() { return buf.readInt(); }
    /**
     * Writes UTF-16 after a char count; Minecraft writes UTF-8 after a byte count, with a limit.
     */
    public void writeUtf(String text) { writeVarInt(text.length()); buf.writeCharSequence(text, StandardCharsets.UTF_16BE); }
    public String readUtf() { return buf.readCharSequence(readVarInt() * 2, StandardCharsets.UTF_16BE).toString(); }
    public void writeUUID(UUID id) { buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(buf.readLong(), buf.readLong()); }
    public void writeLong(long value) { buf.writeLong(value); }
    public long readLong() { return buf.readLong(); }
    public void writeDouble(double value) { buf.writeDouble(value); }
    public double readDouble() { return buf.readDouble(); }
}
