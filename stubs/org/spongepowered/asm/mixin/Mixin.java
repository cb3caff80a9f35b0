// Stand-in for Mixin's @Mixin; the stand-in applies no mixin.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value();
}
