/*
 * Covers the client side of the mod: the recovery log screen, the /afterdrop log command and the
 * tracker HUD with its saved settings. Records are put straight into RecoveryCaseState, or
 * summaries straight into RecoveryTrackerHud.update, without a real death or case entity.
 * Assertions read the text lines that the rendered frame draws and press the log's buttons by
 * their index among the screen's children. RecoveryTrackerHud keeps static state that is saved
 * between runs, so tests that change it change it back at the end.
 */
package dev.syratro.afterdrop;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import dev.syratro.afterdrop.client.RecoveryTrackerHud;
import dev.syratro.afterdrop.recovery.RecoveryCaseRecord;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;
import dev.syratro.afterdrop.recovery.RecoveryCaseSummary;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RecoveryLogTest {
    private final MinecraftServer server = TestHost.server();
    private final ServerPlayer player = TestHost.join(server, "Steve");

    /**
     * Each record has a random case id, 3 items and the cause "Steve drowned" at y 64, and it is
     * written into the state directly.
     */
    private RecoveryCaseRecord addCase(long timestamp, double x, double z) {
        RecoveryCaseRecord record = new RecoveryCaseRecord(UUID.randomUUID(), player.getUUID(), "Steve", timestamp,
                "minecraft:overworld", x, 64.0D, z, "Steve drowned", 3);
        RecoveryCaseState.get(server).update(record);
        return record;
    }

    /**
     * A summary with timestamp 0, an empty cause and one item, for feeding the tracker without
     * going through the server.
     */
    private static RecoveryCaseSummary summary(String dimension, double x, double z) {
        return new RecoveryCaseSummary(UUID.randomUUID(), 0L, dimension, x, 64.0D, z, "", 1);
    }

    /**
     * The buttons, in order: 0 previous page, 1 copy coordinates, 2 next page, 3 track, 4 show or
     * hide the tracker, 5 close.
     */
    private static Button button(int index) { return TestHost.CLIENT.gui.screen.children().get(index); }

    @Test
    void keyROpensTheLogNewestFirstAndItsButtonsPageCopyTrackAndClose() {
        RecoveryCaseRecord older = addCase(1_000L, 10.5D, 0.5D);
        addCase(2_000L, 0.5D, -20.5D);
        KeyMapping.click(GLFW.GLFW_KEY_R);
        TestHost.CLIENT.tick();
        // The expected date is built with the same pattern in the local time zone, so the test
        // does not depend on where it runs.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(2_000L);
        // Each page shows one case and the newest comes first. Coordinates round half up, so 0.5
        // and -20.5 show as 1 and -20. The distances fit a player at x 0.5, z 0.5, with the case
        // 21 blocks to the north, toward negative z.
        assertEquals(List.of("Recovery Log: Steve", "ACTIVE", date, "Dimension: minecraft:overworld", "Coordinates: 1 64 -20",
                "21 blocks N", "Items: 3", "Steve drowned", "Page 1 of 2"), TestHost.screenText().subList(0, 9));
        // The previous-page button is off on the first page, and on the last page the next-page
        // button is off.
        assertFalse(button(0).active);
        button(2).onPress();
        assertTrue(TestHost.screenText().containsAll(List.of("Coordinates: 11 64 1", "10 blocks E", "Page 2 of 2")));
        assertEquals(List.of(true, false), List.of(button(0).active, button(2).active));

        button(1).onPress();
        // The copy button puts the shown coordinates, in the same rounded form, on the clipboard.
        assertEquals("11 64 1", TestHost.CLIENT.keyboardHandler.getClipboard());
        button(3).onPress();
        // Tracking a case turns the button's label into "Use Nearest", and a second press stops
        // tracking.
        assertEquals(List.of(true, "Use Nearest"), List.of(RecoveryTrackerHud.isTracking(older.caseId()), button(3).getMessage().getString()));
        button(3).onPress();
        assertFalse(RecoveryTrackerHud.isTracking(older.caseId()));
        button(4).onPress();
        assertEquals(List.of(false, "Show Tracker"), List.of(RecoveryTrackerHud.isVisible(), button(4).getMessage().getString()));
        // Shows the tracker again because RecoveryTrackerHud keeps this setting beyond the test.
        button(4).onPress();
        button(5).onPress();
        assertNull(TestHost.CLIENT.gui.screen);
    }

    @Test
    void afterdropLogShowsOnlyThePlayersCasesAndNotFromTheConsole() {
        CommandSourceStack console = server.createCommandSourceStack();
        server.getCommands().performPrefixedCommand(console, "/afterdrop log");
        // The console has no player, so the command fails with this message and opens nothing.
        assertEquals(List.of("A player is required to run this command here"), console.failures);
        assertNull(TestHost.CLIENT.gui.screen);

        addCase(1_000L, 0.5D, 0.5D);
        ServerPlayer other = TestHost.join(server, "Alex");
        server.getCommands().performPrefixedCommand(other.createCommandSourceStack(), "/afterdrop log");
        // Only Alex's own cases are listed, and he has none, so the screen says so and buttons 0
        // to 3 are all off.
        assertTrue(TestHost.screenText().containsAll(List.of("Recovery Log: Alex", "No recovery cases")));
        assertEquals(List.of(false, false, false, false), List.of(button(0).active, button(1).active, button(2).active, button(3).active));
    }

    @Test
    void trackerGetsTheCasesEveryFortyTicksAndShowsTheNearestUntilHiddenOrDisconnected() {
        addCase(1_000L, 0.5D, 30.5D);
        addCase(2_000L, 5.5D, 0.5D);
        TestHost.tick(server, 39);
        // The tracker asks for cases every 40 ticks, so after 39 ticks the HUD is still blank.
        assertTrue(TestHost.screenText().isEmpty());
        TestHost.tick(server, 1);
        // Of the case 30 blocks south and the one 5 blocks east, the nearest, at 5m E, is shown.
        assertEquals(List.of("Nearest Recovery Case", "5m E"), TestHost.screenText());
        RecoveryTrackerHud.toggleVisibility();
        assertTrue(TestHost.screenText().isEmpty());
        RecoveryTrackerHud.toggleVisibility();
        // Disconnecting clears the tracker's cases; the player is set back so the blank HUD is
        // down to the cleared cases and not to a missing player.
        TestHost.CLIENT.disconnect();
        TestHost.CLIENT.player = player;
        assertTrue(TestHost.screenText().isEmpty());
    }

    @Test
    void compassLettersFollowTheOffset() {
        // Each offset is x then z from the player's spot, with negative z as north; a case one
        // block away counts as HERE.
        int[][] offsets = {{0, -5}, {0, 5}, {5, 0}, {-5, 0}, {5, -5}, {-5, -5}, {5, 5}, {-5, 5}, {1, 0}};
        List<String> letters = List.of("N", "S", "E", "W", "NE", "NW", "SE", "SW", "HERE");
        for (int index = 0; index < offsets.length; index++) {
            RecoveryTrackerHud.update(List.of(summary("minecraft:overworld", 0.5D + offsets[index][0], 0.5D + offsets[index][1])));
            // Takes the second word of the last HUD line, the compass letters after the distance.
            assertEquals(letters.get(index), TestHost.screenText().getLast().split(" ")[1]);
        }
    }

    @Test
    void aTrackedCaseWinsOverTheNearestAndAnotherDimensionIsNamed() {
        RecoveryCaseSummary far = summary("minecraft:overworld", 0.5D, 20.5D);
        RecoveryCaseSummary near = summary("minecraft:overworld", 3.5D, 0.5D);
        RecoveryCaseSummary nether = summary("minecraft:the_nether", 0.5D, 0.5D);
        RecoveryTrackerHud.update(List.of(nether, far, near));
        // The nether case is skipped when picking the nearest in the overworld, so the one 3
        // blocks east wins over the one 20 blocks south.
        assertEquals(List.of("Nearest Recovery Case", "3m E"), TestHost.screenText());
        RecoveryTrackerHud.toggleTrackedCase(far.caseId());
        assertEquals(List.of("Tracked Recovery Case", "20m S"), TestHost.screenText());
        RecoveryTrackerHud.toggleTrackedCase(nether.caseId());
        // A tracked case in another dimension shows the dimension's name in place of a distance.
        assertEquals(List.of("Tracked Recovery Case", "In The Nether"), TestHost.screenText());
        RecoveryTrackerHud.update(List.of(near));
        // An update without the tracked case drops the tracking, and the HUD goes back to the
        // nearest case.
        assertFalse(RecoveryTrackerHud.isTracking(nether.caseId()));
        RecoveryTrackerHud.update(List.of(nether));
        assertEquals(List.of("Nearest Recovery Case", "In The Nether"), TestHost.screenText());
    }

    @Test
    void clientSettingsAreReadBackAfterTheClientRestarts() throws Exception {
        RecoveryCaseSummary tracked = summary("minecraft:overworld", 0.5D, 9.5D);
        RecoveryTrackerHud.update(List.of(tracked));
        RecoveryTrackerHud.toggleTrackedCase(tracked.caseId());
        RecoveryTrackerHud.toggleVisibility();
        URL[] classpath = {RecoveryTrackerHud.class.getProtectionDomain().getCodeSource().getLocation(),
                Gson.class.getProtectionDomain().getCodeSource().getLocation()};
        // With no parent and only these two locations, the loader makes a separate copy of
        // RecoveryTrackerHud with its own static state, so the values can only come from what the
        // first copy saved.
        try (URLClassLoader restarted = new URLClassLoader(classpath, null)) {
            Class<?> hud = restarted.loadClass(RecoveryTrackerHud.class.getName());
            assertEquals(List.of(false, true), List.of(hud.getMethod("isVisible").invoke(null), hud.getMethod("isTracking", UUID.class).invoke(null, tracked.caseId())));
        } finally {
            // Undoes both changes so the saved settings do not carry over into other tests.
            RecoveryTrackerHud.toggleVisibility();
            RecoveryTrackerHud.toggleTrackedCase(tracked.caseId());
        }
    }
}
