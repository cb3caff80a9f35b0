/*
 * Keeps every recovery case record in world saved data attached to the overworld, so all
 * dimensions share one list. update inserts or replaces by case id, remove deletes by case id, and
 * getForPlayer returns a filtered, sorted snapshot. Changes call setDirty so the storage writes
 * the list back on the next save. The public methods are synchronized on the instance, so they do
 * not interleave with one another.
 */
package dev.syratro.afterdrop.recovery;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class RecoveryCaseState extends SavedData {
    /**
     * "Cases" is optional and defaults to an empty list, so saved data without the key still
     * loads. The getter hands the codec a copy rather than the live list.
     */
    private static final Codec<RecoveryCaseState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RecoveryCaseRecord.CODEC.listOf().optionalFieldOf("Cases", List.of())
                    .forGetter(state -> List.copyOf(state.records))
    ).apply(instance, RecoveryCaseState::new));
    /**
     * When no saved data exists yet, computeIfAbsent falls back to the no-argument constructor
     * given here.
     */
    private static final SavedDataType<RecoveryCaseState> TYPE = new SavedDataType<>(
            Identifier.withDefaultNamespace("afterdrop_recovery_cases"),
            RecoveryCaseState::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final List<RecoveryCaseRecord> records;

    public RecoveryCaseState() {
        this(List.of());
    }

    private RecoveryCaseState(List<RecoveryCaseRecord> records) {
        // This wraps the list in a new ArrayList because update and remove modify it, while the
        // incoming list can be immutable, as the List.of() from the no-argument constructor is.
        this.records = new ArrayList<>(records);
    }

    public static RecoveryCaseState get(MinecraftServer server) {
        // Only the overworld's storage is used; if it has not been loaded, get throws instead of
        // returning null.
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) {
            throw new IllegalStateException("Overworld is not available");
        }

        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public synchronized void update(RecoveryCaseRecord record) {
        // This is an upsert. It removes every record with the same caseId and then appends the new
        // one, so the case ends up exactly once and moves to the end of the list.
        this.records.removeIf(existing -> existing.caseId().equals(record.caseId()));
        this.records.add(record);
        this.setDirty();
    }

    public synchronized void remove(UUID caseId) {
        // Data is marked dirty only when a record was actually removed, so an unknown id causes no
        // save.
        if (this.records.removeIf(record -> record.caseId().equals(caseId))) {
            this.setDirty();
        }
    }

    /**
     * Example: records for one player with timestamps 100, 300 and 200, where the 200 record has
     * itemCount 0, come back as [300, 100]. The returned list is unmodifiable.
     */
    public synchronized List<RecoveryCaseRecord> getForPlayer(UUID playerId) {
        return this.records.stream()
                .filter(record -> record.playerId().equals(playerId))
                .filter(record -> record.itemCount() > 0)
                .sorted(Comparator.comparingLong(RecoveryCaseRecord::timestamp).reversed())
                .toList();
    }
}
