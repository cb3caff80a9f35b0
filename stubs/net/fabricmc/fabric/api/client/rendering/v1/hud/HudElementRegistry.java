// Stand-in for Fabric's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.MISC_OVERLAYS));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementAfter(Identifier before, Identifier id, HudElement element) {
        ORDER.add(ORDER.indexOf(before) + 1, id);
        ELEMENTS.put(id, element);
    }

    public static void render(GuiGraphicsExtractor graphics) {
        // Passes a fixed zero delta tracker, unlike the game, which hands each HUD element the
        // current frame's tracker.
        for (Identifier id : ORDER) if (ELEMENTS.containsKey(id)) ELEMENTS.get(id).render(graphics, DeltaTracker.ZERO);
    }

    public interface HudElement { void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker); }
}
