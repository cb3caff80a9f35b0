/*
 * A stationary, invulnerable mob with AI and gravity turned off that holds a dead player's items
 * as a container and opens RecoveryCaseMenu for players who pass canPlayerAccess. On the server,
 * each tick tracks how long the case has been empty and how old it is, and discards it according
 * to the config, deleting its RecoveryCaseState record first. The record is refreshed every 20
 * ticks and after content changes while an owner is set. Only the owner name is synced to clients,
 * for the display title. On the client, the entity only emits particles.
 */
package dev.syratro.afterdrop.entity;

import dev.syratro.afterdrop.AfterdropFabric;
import dev.syratro.afterdrop.menu.RecoveryCaseMenu;
import dev.syratro.afterdrop.recovery.RecoveryCaseRecord;
import dev.syratro.afterdrop.recovery.RecoveryCaseState;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class RecoveryCaseEntity extends PathfinderMob
        implements Container, ExtendedMenuProvider<Integer> {
    /**
     * 41 slots; the death handler copies player slot i into slot i, so this size bounds which
     * player slots are captured.
     */
    public static final int INVENTORY_SIZE = 9 + 27 + 4 + 1;
    /**
     * Synced so clients can show the owner's name in the menu title; the owner UUID stays on the
     * server.
     */
    private static final EntityDataAccessor<String> OWNER_NAME =
            SynchedEntityData.defineId(RecoveryCaseEntity.class, EntityDataSerializers.STRING);

    private NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private UUID ownerId;
    /**
     * Game time at creation, used for the age compared against fullRemovalTicks.
     */
    private long createdGameTime;
    /**
     * Wall-clock milliseconds at creation, passed into the record.
     */
    private long createdAt;
    /**
     * Counts consecutive empty ticks; it is saved, so the countdown survives a reload.
     */
    private int emptyTicks;
    private String cause = "";

    /**
     * These flags are set again after loading saved data, so a save cannot leave the case mobile,
     * falling or damageable.
     */
    public RecoveryCaseEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.setInvulnerable(true);
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D);
    }

    @Override
    protected void registerGoals() {}

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(OWNER_NAME, "");
    }

    /**
     * Must run before the entity is added, because it stamps the creation times from the current
     * level and clock.
     */
    public void initialize(ServerPlayer owner, NonNullList<ItemStack> captured, String cause) {
        this.setOwner(owner.getUUID(), owner.nameAndId().name());
        this.createdGameTime = this.level().getGameTime();
        this.createdAt = System.currentTimeMillis();
        this.cause = cause;
        // Copies each stack again, so the case owns its stacks independently of the caller's list.
        for (int i = 0; i < Math.min(items.size(), captured.size()); i++) {
            items.set(i, captured.get(i).copy());
        }
    }

    public void setOwner(UUID owner, String ownerName) {
        this.ownerId = owner;
        this.entityData.set(OWNER_NAME, ownerName);
    }

    public Optional<UUID> getOwnerId() { return Optional.ofNullable(ownerId); }
    public String getOwnerName() { return this.entityData.get(OWNER_NAME); }
    public String getCause() { return cause; }

    /**
     * Sums stack sizes rather than counting occupied slots, so two stacks of 64 give 128.
     */
    public int getStoredItemCount() {
        int count = 0;
        for (ItemStack stack : items) if (!stack.isEmpty()) count += stack.getCount();
        return count;
    }

    public RecoveryCaseRecord toRecord() {
        UUID owner = this.getOwnerId().orElse(new UUID(0L, 0L));
        return new RecoveryCaseRecord(this.getUUID(), owner, this.getOwnerName(), createdAt,
                this.level().dimension().identifier().toString(), this.getX(), this.getY(), this.getZ(),
                cause, this.getStoredItemCount());
    }

    @Override
    public void tick() {
        super.tick();
        // Gravity and velocity are reset every tick, so knockback or other motion cannot move the
        // case.
        setNoGravity(true);
        setDeltaMovement(0.0D, 0.0D, 0.0D);
        if (this.level().isClientSide()) {
            // On the client, one particle spawns every 12 ticks just above the case, jittered by
            // up to 0.09 blocks horizontally.
            if (tickCount % 12 == 0) {
                this.level().addParticle(ParticleTypes.SCRAPE,
                        this.getX() + (random.nextDouble() - 0.5D) * 0.18D,
                        this.getY() + 1.02D,
                        this.getZ() + (random.nextDouble() - 0.5D) * 0.18D,
                        0.0D, 0.012D, 0.0D);
            }
            return;
        }

        // Clamped at 0 in case the current game time is lower than the stored creation time.
        long age = Math.max(0L, this.level().getGameTime() - createdGameTime);
        if (this.isEmpty()) {
            // With emptyRemovalTicks at 20, the case is removed on the 20th consecutive empty
            // tick; with 0, it is removed on the first empty tick.
            emptyTicks++;
            if (AfterdropFabric.CONFIG.emptyRemovalTicks >= 0
                    && emptyTicks >= AfterdropFabric.CONFIG.emptyRemovalTicks) {
                removeCase();
                return;
            }
        } else {
            // Any item put back resets the empty countdown.
            emptyTicks = 0;
            if (AfterdropFabric.CONFIG.fullRemovalTicks >= 0
                    && age >= AfterdropFabric.CONFIG.fullRemovalTicks) {
                // A case still holding items is discarded once it is old enough; removeCase does
                // not drop the stored stacks.
                removeCase();
                return;
            }
        }
        // The periodic refresh keeps the record's position and item count current even without
        // container changes.
        if (tickCount % 20 == 0) updateRecord();
    }

    private void updateRecord() {
        // Records are written only when an owner is known.
        if (this.level().getServer() != null && getOwnerId().isPresent()) {
            RecoveryCaseState.get(this.level().getServer()).update(toRecord());
        }
    }

    /**
     * The record is removed before discard, so the registry never lists a case that no longer
     * exists.
     */
    private void removeCase() {
        if (this.level().getServer() != null) {
            RecoveryCaseState.get(this.level().getServer()).remove(this.getUUID());
        }
        this.discard();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main hand is handled, so one click opens the menu once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!canPlayerAccess(player)) {
            if (!this.level().isClientSide()) {
                // The denial message is sent only from the server; both sides return FAIL.
                player.sendOverlayMessage(Component.translatable("message.afterdrop.not_owner"));
            }
            return InteractionResult.FAIL;
        }
        if (!this.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(this);
        }
        return this.level().isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Checks in order: anyone may open the case when ownerOnlyAccess is off; admins always may; a
     * case with no owner is closed to everyone else; the owner may. Allies may open it only with
     * allowTeamAccess on and the owner online, because the alliance check needs the owner's player
     * object.
     */
    public boolean canPlayerAccess(Player player) {
        if (!AfterdropFabric.CONFIG.ownerOnlyAccess || player.permissions().hasPermission(Permissions.COMMANDS_ADMIN)) return true;
        UUID owner = getOwnerId().orElse(null);
        if (owner == null) return false;
        if (owner.equals(player.getUUID())) return true;
        if (!AfterdropFabric.CONFIG.allowTeamAccess || this.level().getServer() == null) return false;
        ServerPlayer ownerPlayer = this.level().getServer().getPlayerList().getPlayer(owner);
        return ownerPlayer != null && player.isAlliedTo(ownerPlayer);
    }

    @Override
    public Integer getScreenOpeningData(ServerPlayer player) { return this.getId(); }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.afterdrop.recovery_case", getOwnerName());
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        // Returning null refuses the menu if access was lost between the click and menu creation.
        return canPlayerAccess(player) ? new RecoveryCaseMenu(syncId, inventory, this) : null;
    }

    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { for (ItemStack stack : items) if (!stack.isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        // setChanged fires only when something was removed, so no-op removals do not rewrite the
        // record.
        if (!result.isEmpty()) setChanged();
        return result;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(items, slot);
        if (!result.isEmpty()) setChanged();
        return result;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size()) return;
        items.set(slot, stack);
        // Clamps after storing; because the same stack object is stored, the stored stack is
        // capped too.
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }
    @Override public void setChanged() {
        // Skipped on the client and once the case is no longer alive, so a discarded case does not
        // write its record back.
        if (!this.level().isClientSide() && this.isAlive() && getOwnerId().isPresent()) updateRecord();
    }
    @Override public boolean stillValid(Player player) {
        // 64 is 8 blocks squared; the access check runs only on the server, where the owner lookup
        // works.
        return this.isAlive() && this.distanceToSqr(player) <= 64.0D
                && (this.level().isClientSide() || canPlayerAccess(player));
    }
    /**
     * Clears every slot and then calls setChanged a single time.
     */
    @Override public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); setChanged(); }
    /**
     * Together with setPersistenceRequired, this keeps the case from despawning when players are
     * far away.
     */
    @Override public boolean removeWhenFarAway(double distance) { return false; }
    @Override public boolean isPushable() { return false; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Owner is written only when present; on load, OwnerName is applied only if Owner was
        // read.
        getOwnerId().ifPresent(uuid -> output.store("Owner", UUIDUtil.CODEC, uuid));
        output.putString("OwnerName", getOwnerName());
        output.putLong("CreatedGameTime", createdGameTime);
        output.putLong("CreatedAt", createdAt);
        output.putInt("EmptyTicks", emptyTicks);
        output.putString("Cause", cause);
        ContainerHelper.saveAllItems(output, items);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.read("Owner", UUIDUtil.CODEC).ifPresent(uuid -> setOwner(uuid, input.getStringOr("OwnerName", "")));
        createdGameTime = input.getLongOr("CreatedGameTime", 0L);
        createdAt = input.getLongOr("CreatedAt", 0L);
        emptyTicks = input.getIntOr("EmptyTicks", 0);
        cause = input.getStringOr("Cause", "");
        // A fresh list is created before loading, so slots missing from the save end up empty
        // instead of keeping old stacks.
        items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        setNoAi(true);
        setNoGravity(true);
        setInvulnerable(true);
        setPersistenceRequired();
    }
}
