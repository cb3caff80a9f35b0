/*
 * Keeps a client-side copy of the case summaries sent by the server and draws a small top-right
 * panel that points to one of them. update replaces the list and drops a tracked id that is no
 * longer present. render shows the tracked case, or else the nearest case in the player's
 * dimension, with either a distance and compass heading or the other dimension's name. Visibility
 * and the tracked id persist in a JSON file in the config directory, which is read once at class
 * initialization and rewritten on every change.
 */
package dev.syratro.afterdrop.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.syratro.afterdrop.AfterdropFabric;
import dev.syratro.afterdrop.recovery.RecoveryCaseSummary;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class RecoveryTrackerHud {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path SETTINGS_PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("afterdrop-client.json");
    /**
     * These are ARGB colours whose high byte is alpha, so BACKGROUND is partly transparent and the
     * other three are opaque.
     */
    private static final int BACKGROUND = 0xD9171D22;
    private static final int ACCENT = 0xFFE87518;
    private static final int PRIMARY = 0xFFF2F5F7;
    private static final int ACTIVE = 0xFF55D6BE;

    /**
     * The list is replaced as a whole and never mutated. It starts empty, so nothing is drawn
     * until the first update arrives.
     */
    private static List<RecoveryCaseSummary> cases = List.of();
    /**
     * Declaration order matters: static initializers run top to bottom, so SETTINGS must load
     * before visible and trackedCaseId are read from it.
     */
    private static final ClientSettings SETTINGS = loadSettings();
    private static boolean visible = SETTINGS.showTracker;
    private static UUID trackedCaseId = parseTrackedCaseId(SETTINGS.trackedCaseId);

    public static void update(List<RecoveryCaseSummary> summaries) {
        // The list is copied so that later changes to the caller's list cannot alter what render
        // reads. List.copyOf also throws on null elements.
        cases = List.copyOf(summaries);
        // A tracked id that is missing from the new list is reset and saved, which puts render
        // back into nearest-case mode.
        if (trackedCaseId != null && cases.stream()
                .noneMatch(recoveryCase -> recoveryCase.caseId().equals(trackedCaseId))) {
            trackedCaseId = null;
            saveSettings();
        }
    }

    public static boolean isTracking(UUID caseId) {
        // caseId must be non-null. When nothing is tracked, the result is simply false.
        return caseId.equals(trackedCaseId);
    }

    public static void toggleTrackedCase(UUID caseId) {
        // Selecting the tracked case again untracks it, and selecting a different case replaces
        // it, so at most one case is tracked at a time.
        trackedCaseId = isTracking(caseId) ? null : caseId;
        saveSettings();
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void toggleVisibility() {
        visible = !visible;
        saveSettings();
    }

    public static void clear() {
        cases = List.of();
    }

    public static void render(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        Minecraft minecraft = Minecraft.getInstance();
        // The empty check also guarantees that cases.getFirst() below has an element.
        if (!visible || minecraft.player == null || minecraft.gui.hud.isHidden() || cases.isEmpty())
            return;
        String dimension = minecraft.player.level().dimension().identifier().toString();
        // A tracked id that is absent from the current list falls back to the untracked title and
        // the nearest-case choice.
        RecoveryCaseSummary selected = trackedCaseId == null ? null :
                cases.stream().filter(recoveryCase -> recoveryCase.caseId().equals(trackedCaseId))
                        .findFirst().orElse(null);
        boolean trackingSpecificCase = selected != null;
        // Without a tracked case, show the nearest case in this dimension, else the first one
        RecoveryCaseSummary target = trackingSpecificCase ? selected :
                cases.stream().filter(recoveryCase -> recoveryCase.dimension().equals(dimension))
                        .min(Comparator.comparingDouble(recoveryCase -> distanceSquared(minecraft, recoveryCase)))
                        .orElse(cases.getFirst());
        Component title = Component.translatable(trackingSpecificCase ? "hud.afterdrop.tracked_case" : "hud.afterdrop.case");
        Component detail;
        // This branch is reached, for example, when the player is in the Overworld and every case
        // is in the Nether: the filtered min is empty, so the first case is chosen.
        if (!target.dimension().equals(dimension)) {
            detail = Component.translatable("hud.afterdrop.other_dimension",
                    dimensionName(target.dimension()));
        } else {
            double deltaX = target.x() - minecraft.player.getX();
            double deltaY = target.y() - minecraft.player.getY();
            double deltaZ = target.z() - minecraft.player.getZ();
            long distance = Math.round(Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ));
            detail = Component.translatable("hud.afterdrop.distance", distance,
                    compassDirection(deltaX, deltaZ));
        }
        // The width is the wider text line plus 20 pixels of padding, but never below 120; text
        // widths of 150 and 90 give 170.
        int panelWidth = Math.max(120,
                Math.max(minecraft.font.width(title), minecraft.font.width(detail)) + 20);
        // The panel is right-aligned 8 pixels from the screen edge and is 38 pixels tall, with a
        // 3-pixel accent strip on its left.
        int left = graphics.guiWidth() - panelWidth - 8;
        int top = 8;
        graphics.fill(left, top, left + panelWidth, top + 38, BACKGROUND);
        graphics.fill(left, top, left + 3, top + 38, ACCENT);
        graphics.text(minecraft.font, title, left + 10, top + 8, PRIMARY, false);
        graphics.text(minecraft.font, detail, left + 10, top + 22, ACTIVE, false);
    }

    /**
     * The squared distance is enough to order cases for min and avoids a square root per case.
     */
    private static double distanceSquared(Minecraft minecraft, RecoveryCaseSummary recoveryCase) {
        double deltaX = recoveryCase.x() - minecraft.player.getX();
        double deltaY = recoveryCase.y() - minecraft.player.getY();
        double deltaZ = recoveryCase.z() - minecraft.player.getZ();
        return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
    }

    private static String compassDirection(double deltaX, double deltaZ) {
        // Negative Z is north and positive X is east. A one-block dead zone drops an axis: deltas
        // X 0.5 and Z -10 give "N", X 5 and Z 5 give "SE", and both within one block give "HERE".
        String northSouth = deltaZ < -1 ? "N" : deltaZ > 1 ? "S" : "";
        String eastWest = deltaX > 1 ? "E" : deltaX < -1 ? "W" : "";
        String direction = northSouth + eastWest;
        return direction.isEmpty() ? "HERE" : direction;
    }

    private static String dimensionName(String dimension) {
        // The three vanilla dimension ids get readable names, and any other id is shown raw.
        return switch (dimension) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "The Nether";
            case "minecraft:the_end" -> "The End";
            default -> dimension;
        };
    }

    private static ClientSettings loadSettings() {
        // A missing file gives the defaults: the tracker is shown and no case is tracked.
        if (!Files.exists(SETTINGS_PATH)) return new ClientSettings();
        try (Reader reader = Files.newBufferedReader(SETTINGS_PATH)) {
            ClientSettings settings = GSON.fromJson(reader, ClientSettings.class);
            // Gson returns null for an empty file, and that case also falls back to defaults.
            return settings == null ? new ClientSettings() : settings;
        } catch (IOException | RuntimeException exception) {
            AfterdropFabric.LOGGER.warn("Could not read {}; using tracker defaults", SETTINGS_PATH, exception);
            return new ClientSettings();
        }
    }

    private static UUID parseTrackedCaseId(String value) {
        // A blank or malformed stored id silently means nothing is tracked.
        if (value == null || value.isBlank()) return null;
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    private static void saveSettings() {
        // A fresh object is built from the live fields, so SETTINGS keeps the values as they were
        // loaded.
        ClientSettings settings = new ClientSettings();
        settings.showTracker = visible;
        settings.trackedCaseId = trackedCaseId == null ? null : trackedCaseId.toString();
        try {
            // The config directory is created if it is absent. Write failures are only logged, so
            // a toggle still takes effect in memory.
            Files.createDirectories(SETTINGS_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(SETTINGS_PATH)) {
                GSON.toJson(settings, writer);
            }
        } catch (IOException exception) {
            AfterdropFabric.LOGGER.warn("Could not write recovery tracker setting to {}", SETTINGS_PATH, exception);
        }
    }

    /**
     * The field names are the JSON keys, and the initializer gives showTracker a default of true.
     */
    private static final class ClientSettings {
        private boolean showTracker = true;
        private String trackedCaseId;
    }

    /**
     * The class holds only static members and is never instantiated.
     */
    private RecoveryTrackerHud() {
    }
}
