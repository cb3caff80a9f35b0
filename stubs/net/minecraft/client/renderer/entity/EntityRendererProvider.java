// Stand-in for Minecraft's EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    MobRenderer<?, ?, ?> create(Context context);

    final class Context {
        /**
         * Ignores the location, unlike Minecraft.
         */
        public ModelPart bakeLayer(ModelLayerLocation location) { return new ModelPart(); }
    }
}
