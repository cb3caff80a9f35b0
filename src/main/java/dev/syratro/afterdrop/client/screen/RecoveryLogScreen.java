/*
 * Shows a fixed snapshot of recovery case summaries one page at a time, with buttons to page
 * through them, copy the shown coordinates and toggle the tracker HUD's state. The only mutable
 * screen state is index, and each action that changes it or the tracker state re-runs the matching
 * update method, so labels and enabled flags stay in step. init creates the buttons before
 * updateButtons touches them. The panel text is redrawn every frame in extractBackground, so the
 * distance follows the player's current position.
 */
package dev.syratro.afterdrop.client.screen;

import dev.syratro.afterdrop.client.RecoveryTrackerHud;
import dev.syratro.afterdrop.recovery.RecoveryCaseSummary;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class RecoveryLogScreen extends Screen {
    /**
     * Times are formatted in the system default zone, chosen when each page is drawn.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 190;
    private static final int BACKGROUND = 0xFF171D22;
    private static final int PANEL = 0xFF252D34;
    private static final int ACCENT = 0xFFE87518;
    private static final int PRIMARY = 0xFFF2F5F7;
    private static final int SECONDARY = 0xFFB8C2CA;
    private static final int ACTIVE = 0xFF55D6BE;

    private final List<RecoveryCaseSummary> cases;
    /**
     * The index stays within 0..size-1 because changePage clamps it. With no cases it stays 0 and
     * is read only behind isEmpty checks.
     */
    private int index;
    private Button previousButton;
    private Button nextButton;
    private Button copyButton;
    private Button trackCaseButton;
    private Button trackerButton;

    public RecoveryLogScreen(String playerName, List<RecoveryCaseSummary> cases) {
        super(Component.translatable("gui.afterdrop.recovery_log", playerName));
        // List.copyOf makes an immutable snapshot, so later changes to the caller's list are not
        // seen here. It throws if the list or any element is null.
        this.cases = List.copyOf(cases);
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // This centers the panel vertically. For example, a height of 240 gives panelY 25, a
        // paging row at y 183 and a bottom row at 223.
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        // The three 92-wide paging buttons start at -152, -46 and +60 from the center, leaving
        // 14-pixel gaps. The row spans ±152, inside the panel's ±170.
        this.previousButton = this.addRenderableWidget(Button.builder(Component.translatable("gui.afterdrop.previous"), button -> this.changePage(-1))
                .bounds(centerX - 152, panelY + 158, 92, 20)
                .build());
        this.copyButton = this.addRenderableWidget(Button.builder(Component.translatable("gui.afterdrop.copy"), button -> this.copyCurrentCoordinates())
                .bounds(centerX - 46, panelY + 158, 92, 20)
                .build());
        this.nextButton = this.addRenderableWidget(Button.builder(Component.translatable("gui.afterdrop.next"), button -> this.changePage(1))
                .bounds(centerX + 60, panelY + 158, 92, 20)
                .build());
        // The second row sits 8 pixels below the panel, with 104-wide buttons at -164, -52 and +60
        // that span ±164.
        this.trackCaseButton = this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.afterdrop.track_case"),
                        button -> this.toggleTrackedCase()
                )
                .bounds(centerX - 164, panelY + PANEL_HEIGHT + 8, 104, 20)
                .build());
        this.trackerButton = this.addRenderableWidget(Button.builder(this.trackerButtonText(), button -> this.toggleTracker())
                .bounds(centerX - 52, panelY + PANEL_HEIGHT + 8, 104, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(centerX + 60, panelY + PANEL_HEIGHT + 8, 104, 20)
                .build());
        this.updateButtons();
    }

    private void changePage(int amount) {
        if (this.cases.isEmpty()) {
            return;
        }

        // Clamping stops paging at either end. For example, with 3 cases at index 2, a step of +1
        // gives min(2, 3) = 2.
        this.index = Math.max(0, Math.min(this.cases.size() - 1, this.index + amount));
        this.updateButtons();
    }

    private void updateButtons() {
        // With a single case, both the previous and next buttons are disabled.
        this.previousButton.active = !this.cases.isEmpty() && this.index > 0;
        this.copyButton.active = !this.cases.isEmpty();
        this.nextButton.active = !this.cases.isEmpty() && this.index < this.cases.size() - 1;
        this.updateTrackButton();
    }

    private void copyCurrentCoordinates() {
        if (this.cases.isEmpty()) {
            return;
        }

        RecoveryCaseSummary recoveryCase = this.cases.get(this.index);
        // Math.round on a double rounds half toward positive infinity and returns a long, which
        // fits %d. For example, x = -12.5 becomes -12 and 7.5 becomes 8.
        String coordinates = "%d %d %d".formatted(
                Math.round(recoveryCase.x()),
                Math.round(recoveryCase.y()),
                Math.round(recoveryCase.z())
        );
        Minecraft.getInstance().keyboardHandler.setClipboard(coordinates);
        this.copyButton.setMessage(Component.translatable("gui.afterdrop.copied"));
    }

    private void toggleTracker() {
        RecoveryTrackerHud.toggleVisibility();
        // The label is read again after the toggle, so it names the action that the next press
        // will take.
        this.trackerButton.setMessage(this.trackerButtonText());
    }

    private void toggleTrackedCase() {
        if (this.cases.isEmpty()) {
            return;
        }

        // Calling this again with the same case id toggles tracking back. updateTrackButton then
        // reflects the new state.
        RecoveryTrackerHud.toggleTrackedCase(this.cases.get(this.index).caseId());
        this.updateTrackButton();
    }

    private void updateTrackButton() {
        this.trackCaseButton.active = !this.cases.isEmpty();
        boolean trackingCurrent = !this.cases.isEmpty()
                && RecoveryTrackerHud.isTracking(this.cases.get(this.index).caseId());
        // When the current case is the tracked one, the button shows the use_nearest text instead
        // of track_case.
        this.trackCaseButton.setMessage(Component.translatable(trackingCurrent ? "gui.afterdrop.use_nearest" : "gui.afterdrop.track_case"));
    }

    private Component trackerButtonText() {
        return Component.translatable(RecoveryTrackerHud.isVisible() ? "gui.afterdrop.hide_tracker" : "gui.afterdrop.show_tracker");
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The vanilla background is drawn first, so the panel fills paint over it.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int panelY = (this.height - PANEL_HEIGHT) / 2;
        int panelX = centerX - PANEL_WIDTH / 2;

        // The slightly larger dark fill leaves a 2-pixel border around the panel, and a 4-pixel
        // accent strip then covers the panel's top edge.
        graphics.fill(panelX - 2, panelY - 2, panelX + PANEL_WIDTH + 2, panelY + PANEL_HEIGHT + 2, BACKGROUND);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, PANEL);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + 4, ACCENT);

        this.drawCentered(graphics, this.title, centerX, panelY + 15, PRIMARY);
        if (this.cases.isEmpty()) {
            this.drawCentered(graphics, Component.translatable("gui.afterdrop.no_cases"), centerX, panelY + 76, SECONDARY);
            // Returning here keeps cases.get(index) from running on an empty list.
            return;
        }

        RecoveryCaseSummary recoveryCase = this.cases.get(this.index);
        // The timestamp is read as milliseconds since the epoch.
        String date = DATE_FORMAT.format(Instant.ofEpochMilli(recoveryCase.timestamp()).atZone(ZoneId.systemDefault()));

        this.drawCentered(graphics, Component.literal("ACTIVE"), centerX, panelY + 38, ACTIVE);
        this.drawCentered(graphics, Component.literal(date), centerX, panelY + 54, SECONDARY);
        this.drawCentered(graphics, Component.translatable("gui.afterdrop.dimension", recoveryCase.dimension()), centerX, panelY + 70, SECONDARY);
        this.drawCentered(graphics, Component.translatable("gui.afterdrop.coordinates", Math.round(recoveryCase.x()), Math.round(recoveryCase.y()), Math.round(recoveryCase.z())), centerX, panelY + 86, SECONDARY);
        this.drawCentered(graphics, this.distanceText(recoveryCase), centerX, panelY + 102, ACTIVE);
        this.drawCentered(graphics, Component.translatable("gui.afterdrop.items", recoveryCase.itemCount()), centerX, panelY + 118, PRIMARY);
        this.drawCentered(graphics, Component.literal(recoveryCase.cause()), centerX, panelY + 134, SECONDARY);
        // The index is shown 1-based, so the first of 3 pages reads as 1 of 3.
        this.drawCentered(graphics, Component.translatable("gui.afterdrop.page", this.index + 1, this.cases.size()), centerX, panelY + 146, SECONDARY);
    }

    private Component distanceText(RecoveryCaseSummary recoveryCase) {
        Minecraft minecraft = Minecraft.getInstance();
        // The player's dimension identifier is compared as a string with the stored dimension. A
        // missing player also gets the other-dimension text instead of a distance.
        if (minecraft.player == null || !minecraft.player.level().dimension().identifier().toString().equals(recoveryCase.dimension())) {
            return Component.translatable("gui.afterdrop.other_dimension");
        }

        double deltaX = recoveryCase.x() - minecraft.player.getX();
        double deltaY = recoveryCase.y() - minecraft.player.getY();
        double deltaZ = recoveryCase.z() - minecraft.player.getZ();
        long distance = Math.round(Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ));
        return Component.translatable("gui.afterdrop.distance", distance, compassDirection(deltaX, deltaZ));
    }

    private static String compassDirection(double deltaX, double deltaZ) {
        // North is -Z and east is +X, with a 1-block dead zone on each axis. For example, deltaX 5
        // and deltaZ -0.5 give "E", and deltas inside ±1 on both axes give "HERE".
        String northSouth = deltaZ < -1.0 ? "N" : deltaZ > 1.0 ? "S" : "";
        String eastWest = deltaX > 1.0 ? "E" : deltaX < -1.0 ? "W" : "";
        String direction = northSouth + eastWest;
        return direction.isEmpty() ? "HERE" : direction;
    }

    private void drawCentered(GuiGraphicsExtractor graphics, Component text, int centerX, int y, int color) {
        // The left edge is the center minus half the text width, using integer division.
        graphics.text(this.font, text, centerX - this.font.width(text) / 2, y, color, false);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
