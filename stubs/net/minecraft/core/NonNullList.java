// Stand-in for Minecraft's NonNullList.
package net.minecraft.core;

import java.util.*;

/**
 * Accepts nulls, unlike Minecraft's list.
 */
public final class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> withSize(int size, E value) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(Collections.nCopies(size, value));
        return list;
    }
}
