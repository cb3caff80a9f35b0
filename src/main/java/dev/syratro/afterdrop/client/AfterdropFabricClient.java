/*
 * Wires up the client side. It registers the case model layer, entity renderer and menu screen, a
 * HUD element drawn after the vanilla misc overlays, and a key mapping that defaults to R. Every
 * client tick turns pending key presses into open-log requests to the server. A log response from
 * the server opens a RecoveryLogScreen, and tracker updates feed RecoveryTrackerHud. A disconnect
 * empties the HUD's case list.
 */
package dev.syratro.afterdrop.client;

import dev.syratro.afterdrop.client.model.RecoveryCaseModel;
import dev.syratro.afterdrop.client.render.RecoveryCaseEntityRenderer;
import dev.syratro.afterdrop.client.screen.RecoveryCaseScreen;
import dev.syratro.afterdrop.client.screen.RecoveryLogScreen;
import dev.syratro.afterdrop.network.AfterdropNetworking;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;

import org.lwjgl.glfw.GLFW;

public final class AfterdropFabricClient implements ClientModInitializer {
    /**
     * The field is static so the tick lambda can read it. It is assigned before that lambda is
     * registered, so it is never null when the lambda runs.
     */
    private static KeyMapping recoveryLogKey;

    @Override
    public void onInitializeClient() {
        ModelLayerRegistry.registerModelLayer(
                RecoveryCaseEntityRenderer.MODEL_LAYER,
                RecoveryCaseModel::createBodyLayer);
        EntityRendererRegistry.register(
                AfterdropRegistry.RECOVERY_CASE_ENTITY,
                RecoveryCaseEntityRenderer::new);
        MenuScreens.register(
                AfterdropRegistry.RECOVERY_CASE_MENU,
                RecoveryCaseScreen::new);
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.MISC_OVERLAYS,
                AfterdropRegistry.id("recovery_tracker"),
                RecoveryTrackerHud::render);
        recoveryLogKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.afterdrop.recovery_log",
                        GLFW.GLFW_KEY_R,
                        KeyMapping.Category.MISC));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A while loop drains every queued press because consumeClick returns true once per
            // press, so three presses within one tick send three requests.
            while (recoveryLogKey.consumeClick()) {
                // A press made while there is no player is still consumed. It is dropped and is
                // not sent later.
                if (client.player != null)
                    ClientPlayNetworking.send(
                            AfterdropNetworking.OpenRecoveryLogPayload.INSTANCE);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(
                AfterdropNetworking.RecoveryLogResponsePayload.TYPE,
                (payload, context) -> context.client().gui.setScreen(
                        new RecoveryLogScreen(
                                payload.playerName(),
                                payload.cases())));
        ClientPlayNetworking.registerGlobalReceiver(
                AfterdropNetworking.TrackerUpdatePayload.TYPE,
                (payload, context) -> RecoveryTrackerHud.update(payload.cases()));
        // Only the case list is emptied. Visibility and the tracked case id stay as saved, so they
        // outlast a reconnect until an update shows the tracked case is gone.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> RecoveryTrackerHud.clear());
    }
}
