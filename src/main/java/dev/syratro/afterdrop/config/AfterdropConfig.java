/*
 * Reads the settings from afterdrop.json in the Fabric config directory using Gson, and falls back
 * to the field defaults when the file is missing, unreadable or holds JSON null. It then clamps
 * the removal timers and writes the result back, so the file shows the values in use whenever the
 * write succeeds. RecoveryCaseEntity reads the public fields directly.
 */
package dev.syratro.afterdrop.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.syratro.afterdrop.AfterdropFabric;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class AfterdropConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean ownerOnlyAccess = true;
    public boolean allowTeamAccess = false;
    /**
     * Number of consecutive ticks a case must stay empty before it is discarded; -1 (or any
     * negative value after validation) disables this removal.
     */
    public int emptyRemovalTicks = 20;
    /**
     * Age in game ticks after which a case that still holds items is discarded; the default of -1
     * disables it.
     */
    public int fullRemovalTicks = -1;

    public static AfterdropConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("afterdrop.json");
        AfterdropConfig config = new AfterdropConfig();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                AfterdropConfig loaded = GSON.fromJson(reader, AfterdropConfig.class);
                if (loaded != null) config = loaded;
            } catch (IOException | RuntimeException exception) {
                AfterdropFabric.LOGGER.error("Could not read {}; defaults will be used", path, exception);
            }
        }
        // Runs on both the loaded and the default path; for example, -5 becomes -1 and 40 stays
        // 40.
        config.validate();
        try {
            // Creates the config directory first, because newBufferedWriter fails if the parent
            // directory is missing.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            AfterdropFabric.LOGGER.error("Could not write {}", path, exception);
        }
        return config;
    }

    private void validate() {
        emptyRemovalTicks = Math.max(-1, emptyRemovalTicks);
        fullRemovalTicks = Math.max(-1, fullRemovalTicks);
    }

    /**
     * Private, so instances come only from load; Gson can use this no-argument constructor, so
     * keys missing from the JSON keep the defaults declared above.
     */
    private AfterdropConfig() {}
}
