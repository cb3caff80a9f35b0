// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public final class Component {
    private static final Map<String, String> LANGUAGE = loadLanguage();
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) { return new Component(text, new Object[0], false); }
    public static Component translatable(String key, Object... args) { return new Component(key, args, true); }
    /**
     * Text comes only from each namespace's en_us.json and String.format; Minecraft uses the
     * selected language and its own %s parser.
     */
    public String getString() { return translatable ? String.format(LANGUAGE.getOrDefault(text, text), args) : text; }

    @Override
    public String toString() { return getString(); }

    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        try (Stream<Path> namespaces = Files.list(Path.of(Component.class.getResource("/assets").toURI()))) {
            for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                language.putAll(new Gson().fromJson(Files.readString(file), Map.class));
            }
        } catch (Exception exception) { throw new IllegalStateException("Could not read the language files", exception); }
        return language;
    }
}
