/*
 * Paints the recovery case screen from flat fills: a dark frame, a panel, an accent strip on top
 * and a dark square under each menu slot, on a screen tall enough for the case rows and the player
 * inventory.
 */
package dev.syratro.afterdrop.client.screen;

import dev.syratro.afterdrop.menu.RecoveryCaseMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class RecoveryCaseScreen extends AbstractContainerScreen<RecoveryCaseMenu> {
    private static final int BACKGROUND = 0xFF171D22;
    private static final int PANEL = 0xFF252D34;
    private static final int ACCENT = 0xFFE87518;

    public RecoveryCaseScreen(RecoveryCaseMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 114 pixels hold the player inventory, hotbar and margins; each case row adds 18, so
        // three rows give 168.
        this.imageHeight = 114 + RecoveryCaseMenu.ROWS * 18;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int right = this.leftPos + this.imageWidth;
        int bottom = this.topPos + this.imageHeight;

        graphics.fill(this.leftPos - 2, this.topPos - 2, right + 2, bottom + 2, BACKGROUND);
        graphics.fill(this.leftPos, this.topPos, right, bottom, PANEL);
        graphics.fill(this.leftPos, this.topPos, right, this.topPos + 4, ACCENT);
        for (Slot slot : this.menu.slots) {
            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;
            // Slot positions are relative to the screen's corner; the 18-pixel square reaches one
            // pixel past each side of the 16-pixel slot.
            graphics.fill(x - 1, y - 1, x + 17, y + 17, BACKGROUND);
        }
    }
}
