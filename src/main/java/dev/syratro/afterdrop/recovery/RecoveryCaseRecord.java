/*
 * Describes one persisted recovery case: its own id, the owning player's id and name, a timestamp,
 * a dimension string with x/y/z coordinates, a cause string and an item count. CODEC stores each
 * component under a capitalised key. Every field uses fieldOf rather than an optional field, so a
 * saved entry that lacks any key fails to decode. RecoveryCaseState saves and loads lists of these
 * through this codec, and filters and sorts them by player id, item count and timestamp.
 */
package dev.syratro.afterdrop.recovery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public record RecoveryCaseRecord(
        UUID caseId,
        UUID playerId,
        String playerName,
        long timestamp,
        String dimension,
        double x,
        double y,
        double z,
        String cause,
        int itemCount
) {
    public static final Codec<RecoveryCaseRecord> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("CaseId").forGetter(RecoveryCaseRecord::caseId),
            UUIDUtil.CODEC.fieldOf("PlayerId").forGetter(RecoveryCaseRecord::playerId),
            Codec.STRING.fieldOf("PlayerName").forGetter(RecoveryCaseRecord::playerName),
            Codec.LONG.fieldOf("Timestamp").forGetter(RecoveryCaseRecord::timestamp),
            Codec.STRING.fieldOf("Dimension").forGetter(RecoveryCaseRecord::dimension),
            Codec.DOUBLE.fieldOf("X").forGetter(RecoveryCaseRecord::x),
            Codec.DOUBLE.fieldOf("Y").forGetter(RecoveryCaseRecord::y),
            Codec.DOUBLE.fieldOf("Z").forGetter(RecoveryCaseRecord::z),
            Codec.STRING.fieldOf("Cause").forGetter(RecoveryCaseRecord::cause),
            Codec.INT.fieldOf("ItemCount").forGetter(RecoveryCaseRecord::itemCount)
    ).apply(instance, RecoveryCaseRecord::new));
}
