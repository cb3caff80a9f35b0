// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name, UUID uuid) { super(level, name, uuid); }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    public void openMenu(ExtendedMenuProvider<?> provider) {
        // Container ids count up without wrapping here; Minecraft cycles them from 1 to 100.
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, getInventory(), this);
        if (menu == null) return;
        containerMenu = menu;
        Minecraft client = Minecraft.getInstance();
        if (client.player != this) return;
        AbstractContainerMenu clientMenu = ((ExtendedMenuType<?, ?>) menu.getType()).create(menu.containerId, getInventory(), provider.getScreenOpeningData(this));
        client.gui.setScreen(MenuScreens.create(menu.getType(), clientMenu, getInventory(), provider.getDisplayName()));
    }
}
