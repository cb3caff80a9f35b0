// Stand-in for Minecraft's SavedData.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    /**
     * Does nothing here; Minecraft marks the data for saving.
     */
    public void setDirty() {}
}
