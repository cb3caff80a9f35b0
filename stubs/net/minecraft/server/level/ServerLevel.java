// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.*;

public final class ServerLevel extends Level {
    private final DataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, Object> savedData) {
        super(server, dimension);
        dataStorage = new DataStorage(savedData);
    }

    public DataStorage getDataStorage() { return dataStorage; }

    public static final class DataStorage {
        private final Map<String, Object> saved;
        private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();

        private DataStorage(Map<String, Object> saved) { this.saved = saved; }

        public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
            // Saved data comes from the constructor's map keyed by type id, not from the world's
            // data files as in Minecraft.
            return (T) loaded.computeIfAbsent(type, key -> saved.containsKey(type.id().toString())
                    ? type.codec().decode(saved.get(type.id().toString())) : type.constructor().get());
        }

        public void save() { loaded.forEach(this::save); }

        private <T extends SavedData> void save(SavedDataType<T> type, SavedData data) { saved.put(type.id().toString(), type.codec().encode((T) data)); }
    }
}
