/*
 * Hooks the start of ServerPlayer.die so AfterdropDeathHandler.onDeath gets the player and damage
 * source before the game's death handling.
 */
package dev.syratro.afterdrop.mixin;

import dev.syratro.afterdrop.death.AfterdropDeathHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
    @Inject(method = "die", at = @At("HEAD"))
    private void afterdrop$captureItems(DamageSource source, CallbackInfo info) {
        // The cast through Object is needed because the mixin class does not extend ServerPlayer.
        AfterdropDeathHandler.onDeath((ServerPlayer) (Object) this, source);
    }
}
