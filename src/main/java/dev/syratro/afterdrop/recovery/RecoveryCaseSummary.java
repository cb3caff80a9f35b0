/*
 * Network form of a recovery case record: from copies the record's fields, write puts them in a
 * buffer and read rebuilds them in the same order.
 */
package dev.syratro.afterdrop.recovery;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record RecoveryCaseSummary(
        UUID caseId,
        long timestamp,
        String dimension,
        double x,
        double y,
        double z,
        String cause,
        int itemCount
) {
    public static RecoveryCaseSummary from(RecoveryCaseRecord record) {
        return new RecoveryCaseSummary(record.caseId(), record.timestamp(), record.dimension(),
                record.x(), record.y(), record.z(), record.cause(), record.itemCount());
    }

    /**
     * Field order here must match read; moving one field shifts every later read.
     */
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(this.caseId);
        buf.writeLong(this.timestamp);
        buf.writeUtf(this.dimension);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeUtf(this.cause);
        buf.writeVarInt(this.itemCount);
    }

    public static RecoveryCaseSummary read(RegistryFriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the reads run in write's order.
        return new RecoveryCaseSummary(buf.readUUID(), buf.readLong(), buf.readUtf(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readUtf(), buf.readVarInt());
    }
}
