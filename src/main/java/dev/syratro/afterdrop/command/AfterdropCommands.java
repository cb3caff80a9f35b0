/*
 * Registers the command /afterdrop log, which sends the player who runs it their recovery log
 * through the mod's networking and reports success with 1.
 */
package dev.syratro.afterdrop.command;

import dev.syratro.afterdrop.network.AfterdropNetworking;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;

public final class AfterdropCommands {
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("afterdrop").then(Commands.literal("log").executes(context -> {
                    // getPlayerOrException fails the command when a non-player source such as the
                    // console runs it.
                    AfterdropNetworking.sendRecoveryLog(context.getSource().getPlayerOrException());
                    return 1;
                }))));
    }

    private AfterdropCommands() {
    }
}
