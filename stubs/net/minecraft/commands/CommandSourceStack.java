// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CommandSourceStack {
    private final ServerPlayer player;
    public final List<String> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayerOrException() throws Commands.SyntaxException {
        if (player == null) throw new Commands.SyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * Stores the text only; Minecraft sends the message to the source.
     */
    public void sendFailure(Component message) { failures.add(message.getString()); }
}
