/*
 * Draws the case entity as a mob, using a model baked from MODEL_LAYER, one fixed texture and a
 * shadow of radius 0.45. It keeps no per-entity data beyond the plain living-entity render state,
 * so every case looks the same.
 */
package dev.syratro.afterdrop.client.render;

import dev.syratro.afterdrop.client.model.RecoveryCaseModel;
import dev.syratro.afterdrop.entity.RecoveryCaseEntity;
import dev.syratro.afterdrop.registry.AfterdropRegistry;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public final class RecoveryCaseEntityRenderer
        extends MobRenderer<RecoveryCaseEntity, LivingEntityRenderState, RecoveryCaseModel> {
    /**
     * bakeLayer resolves this location to a registered layer definition, so the id and the "main"
     * name must match the one used when the layer is registered.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            AfterdropRegistry.id("recovery_case"),
            "main"
    );

    private static final Identifier TEXTURE = AfterdropRegistry.id("textures/entity/recovery_case.png");

    public RecoveryCaseEntityRenderer(EntityRendererProvider.Context context) {
        // The 0.45 passed here is the radius of the shadow drawn under the case.
        super(context, new RecoveryCaseModel(context.bakeLayer(MODEL_LAYER)), 0.45F);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        // A plain living-entity state is enough here, because the model reads nothing from it.
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
