/*
 * Checks what the mod's entrypoints leave behind and how its JSON config is read. The first test
 * covers the registrations of the case entity, its renderer and model layer, the HUD element, the
 * key mapping, and the default config file written on first load. The second writes config files
 * by hand and checks clamping, the rewrite of the file and the fallback to defaults when the file
 * cannot be parsed.
 */
package dev.syratro.afterdrop;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import dev.syratro.afterdrop.client.render.RecoveryCaseEntityRenderer;
import dev.syratro.afterdrop.config.AfterdropConfig;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AfterdropStartTest {
    /**
     * Both tests read and write this file under the loader's config directory, so what one test
     * leaves there is what the next load sees.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("afterdrop.json");

    @Test
    void entrypointsRegisterTheCaseItsLookTheHudAndTheKeyAndWriteTheDefaultConfig() throws IOException {
        // The return value is unused; the call is here because touching TestHost runs its static
        // block, which runs the main and client entrypoints.
        TestHost.server();
        assertSame(AfterdropRegistry.RECOVERY_CASE_ENTITY, BuiltInRegistries.ENTITY_TYPE.getValue(AfterdropRegistry.id("recovery_case")));
        // The case entity is registered with a maximum health of one.
        assertEquals(1.0D, FabricDefaultAttributeRegistry.ATTRIBUTES.get(AfterdropRegistry.RECOVERY_CASE_ENTITY).values().get(Attributes.MAX_HEALTH));
        assertNotNull(EntityRendererRegistry.RENDERERS.get(AfterdropRegistry.RECOVERY_CASE_ENTITY).create(new EntityRendererProvider.Context()));
        assertEquals(64, ModelLayerRegistry.LAYERS.get(RecoveryCaseEntityRenderer.MODEL_LAYER).get().textureWidth());
        List<?> hud = HudElementRegistry.ORDER;
        // The tracker element must sit directly after the vanilla misc overlays in the HUD order,
        // so it is drawn right after them.
        assertEquals(hud.indexOf(VanillaHudElements.MISC_OVERLAYS) + 1, hud.indexOf(AfterdropRegistry.id("recovery_tracker")));
        assertTrue(KeyMapping.ALL.stream().anyMatch(key -> key.name.equals("key.afterdrop.recovery_log") && key.key == GLFW.GLFW_KEY_R));
        // Gson's lenient parser reads the unquoted keys, and JsonObject equality ignores key order
        // and spacing, so only the values are compared.
        assertEquals(JsonParser.parseString("{ownerOnlyAccess: true, allowTeamAccess: false, emptyRemovalTicks: 20, fullRemovalTicks: -1}"),
                JsonParser.parseString(Files.readString(CONFIG)));
    }

    @Test
    void configClampsRemovalTicksAndFallsBackToDefaultsWhenUnreadable() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        // Both removal values are below -1 and ownerOnlyAccess is missing; load raises each value
        // to -1 and keeps the default for the missing key.
        Files.writeString(CONFIG, "{emptyRemovalTicks: -7, fullRemovalTicks: -40, allowTeamAccess: true}");
        AfterdropConfig clamped = AfterdropConfig.load();
        assertEquals(List.of(-1, -1, true), List.of(clamped.emptyRemovalTicks, clamped.fullRemovalTicks, clamped.allowTeamAccess));
        // Load writes the clamped values back, so the file on disk ends up with -1 rather than -7.
        assertTrue(Files.readString(CONFIG).contains("\"emptyRemovalTicks\": -1"));

        // A file that is not valid JSON does not fail the load; it gives the defaults, 20 ticks
        // and no team access.
        Files.writeString(CONFIG, "{ not json");
        AfterdropConfig defaults = AfterdropConfig.load();
        assertEquals(List.of(20, false), List.of(defaults.emptyRemovalTicks, defaults.allowTeamAccess));
    }
}
