// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Serializer<String> STRING = new Serializer<>();

    public static final class Serializer<T> {}
}
