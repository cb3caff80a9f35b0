// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level.gamerules;

import java.util.*;

public final class GameRules {
    public static final Rule<Boolean> KEEP_INVENTORY = new Rule<>("keepInventory", false);
    private final Map<Rule<?>, Object> values = new HashMap<>();

    public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }
    public <T> void set(Rule<T> rule, T value) { values.put(rule, value); }
    public record Rule<T>(String name, T defaultValue) {}
}
