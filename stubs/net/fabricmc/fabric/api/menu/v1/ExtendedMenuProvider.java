// Stand-in for Fabric's ExtendedMenuProvider and Minecraft's MenuProvider.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface ExtendedMenuProvider<D> {
    D getScreenOpeningData(ServerPlayer player);

    Component getDisplayName();

    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
