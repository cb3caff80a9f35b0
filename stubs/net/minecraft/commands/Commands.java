// Stand-in for Minecraft's Commands, with Brigadier's pieces nested.
package net.minecraft.commands;

import java.util.*;

import net.minecraft.network.chat.Component;

public final class Commands {
    public final Literal dispatcher = new Literal("");

    public static Literal literal(String name) { return new Literal(name); }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        Literal node = dispatcher;
        // Only literal words split on single spaces are matched; Brigadier also handles arguments,
        // permissions and redirects.
        for (String word : command.replaceFirst("^/", "").split(" ")) node = node == null ? null : node.children.get(word);
        try {
            if (node == null || node.command == null) throw new SyntaxException("Unknown or incomplete command: " + command);
            node.command.run(new Context(source));
        } catch (SyntaxException exception) { source.sendFailure(Component.literal(exception.getMessage())); }
    }

    public static final class Literal {
        private final String name;
        private final Map<String, Literal> children = new HashMap<>();
        private Command command;

        private Literal(String name) { this.name = name; }
        public void register(Literal child) { children.put(child.name, child); }
        public Literal then(Literal child) { register(child); return this; }
        public Literal executes(Command command) { this.command = command; return this; }
    }

    public interface Command { int run(Context context) throws SyntaxException; }

    public record Context(CommandSourceStack getSource) {}

    public static final class SyntaxException extends Exception {
        public SyntaxException(String message) { super(message); }
    }
}
