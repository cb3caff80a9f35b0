/*
 * Registers the recovery case entity type and menu type when the class is first loaded, because
 * both are static field initialisers. Any reference to the class, such as a call to id, therefore
 * registers both. register adds the entity's default attributes on top of that. id puts every path
 * under the "afterdrop" namespace, and the networking payload types use it too.
 */
package dev.syratro.afterdrop.registry;

import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.menu.RecoveryCaseMenu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;

public final class AfterdropRegistry {
    /**
     * The hitbox is 1.15 wide and 0.75 tall, and the entity is immune to fire. Clients track it
     * within a range of 10, and position updates go out every 5 ticks. The builder's resource key
     * reuses the same id as the registry entry.
     */
    public static final EntityType<RecoveryCaseEntity> RECOVERY_CASE_ENTITY = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            id("recovery_case"),
            EntityType.Builder.<RecoveryCaseEntity>of(RecoveryCaseEntity::new, MobCategory.MISC)
                    .sized(1.15f, 0.75f)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .updateInterval(5)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id("recovery_case")))
    );

    /**
     * When the menu opens, the server sends one varint as opening data, and the client passes it
     * as caseId to RecoveryCaseMenu.fromNetwork to build its side of the menu.
     */
    public static final MenuType<RecoveryCaseMenu> RECOVERY_CASE_MENU = Registry.register(
            BuiltInRegistries.MENU,
            id("recovery_case"),
            new ExtendedMenuType<>(
                    (containerId, inventory, caseId) -> RecoveryCaseMenu.fromNetwork(containerId, inventory, caseId),
                    ByteBufCodecs.VAR_INT
            )
    );

    public static void register() {
        FabricDefaultAttributeRegistry.register(RECOVERY_CASE_ENTITY, RecoveryCaseEntity.createAttributes());
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("afterdrop", path);
    }

    private AfterdropRegistry() {
    }
}
