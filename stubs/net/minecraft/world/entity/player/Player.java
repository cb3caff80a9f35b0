// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(null, 0) {
        public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
        public boolean stillValid(Player player) { return true; }
    };
    public final List<String> chat = new ArrayList<>();
    public final List<String> overlay = new ArrayList<>();
    public boolean spectator;
    public int permissionLevel;
    public String team;
    private DamageSource lastDamage;

    protected Player(Level level, String name, UUID uuid) { super(null, level); this.name = name; setUUID(uuid); }
    public Inventory getInventory() { return inventory; }
    public NameAndId nameAndId() { return new NameAndId(name); }
    public PermissionSet permissions() { return new PermissionSet(permissionLevel); }
    public boolean isSpectator() { return spectator; }
    public boolean isAlliedTo(Entity other) { return team != null && other instanceof Player player && team.equals(player.team); }
    /**
     * Keeps the message text in chat instead of sending it to a client, so callers can read it
     * back.
     */
    public void sendSystemMessage(Component message) { chat.add(message.getString()); }
    public void sendOverlayMessage(Component message) { overlay.add(message.getString()); }
    /**
     * Only remembers the source for the death message and applies no damage, unlike Minecraft.
     */
    public void hurt(DamageSource source) { lastDamage = source; }
    public CombatTracker getCombatTracker() { return new CombatTracker(); }

    public final class CombatTracker {
        public Component getDeathMessage() { return Component.literal((lastDamage == null ? "%s died" : lastDamage.deathMessage()).formatted(name)); }
    }

    public record NameAndId(String name) {}

    public record PermissionSet(int level) {
        public boolean hasPermission(int permission) { return level >= permission; }
    }
}
