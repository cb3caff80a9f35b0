/*
 * Defines a case-shaped entity model whose geometry is built entirely by createBodyLayer, as
 * cuboids hung under one "case" part and sharing a 64x64 texture. The constructor takes the baked
 * root part, and setupAnim only delegates, so the case is drawn in its built pose and never
 * animates.
 */
package dev.syratro.afterdrop.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class RecoveryCaseModel extends EntityModel<LivingEntityRenderState> {
    public RecoveryCaseModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The pivot sits 24 units down, so boxes with negative y rise from the entity's feet.
        // Every child below uses a zero offset, so its box coordinates are relative to this pivot.
        PartDefinition cube = root.addOrReplaceChild(
                "case",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 24.0F, 0.0F)
        );

        // The body spans x -8..8, y -8..0 and z -6..6. The lid's y range of -10..-8 sits directly
        // on top of it.
        cube.addOrReplaceChild(
                "body",
                CubeListBuilder.create().texOffs(0, 0).addBox(-8.0F, -8.0F, -6.0F, 16.0F, 8.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );
        cube.addOrReplaceChild(
                "lid",
                CubeListBuilder.create().texOffs(0, 20).addBox(-8.0F, -10.0F, -6.0F, 16.0F, 2.0F, 12.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );
        // All eight 3x3x3 guards share texture offset (0,35). With x starting at -8.5 or 5.5, they
        // cover -8.5..-5.5 and 5.5..8.5, overhanging the 16-wide body by 0.5 on each side. Top
        // guards span y -10.5..-7.5 and bottom guards span -3..0.
        CubeListBuilder corners = CubeListBuilder.create()
                .texOffs(0, 35).addBox(-8.5F, -10.5F, -6.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(5.5F, -10.5F, -6.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(-8.5F, -10.5F, 3.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(5.5F, -10.5F, 3.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(-8.5F, -3.0F, -6.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(5.5F, -3.0F, -6.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(-8.5F, -3.0F, 3.5F, 3.0F, 3.0F, 3.0F)
                .texOffs(0, 35).addBox(5.5F, -3.0F, 3.5F, 3.0F, 3.0F, 3.0F);
        cube.addOrReplaceChild("corner_guards", corners, PartPose.offset(0.0F, 0.0F, 0.0F));
        // The band spans y -10.75..-9.75, so it sinks 0.25 into the lid top at -10 and stands 0.75
        // above it.
        cube.addOrReplaceChild(
                "safety_band",
                CubeListBuilder.create().texOffs(16, 35).addBox(-7.0F, -10.75F, -1.0F, 14.0F, 1.0F, 2.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );
        // The latch's z range of -6.6..-5.6 pushes it 0.6 out from the body's front face at z -6.
        cube.addOrReplaceChild(
                "latch",
                CubeListBuilder.create().texOffs(0, 44).addBox(-2.0F, -6.0F, -6.6F, 4.0F, 4.0F, 1.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );
        // The locator spans y -11.25..-10.25, resting on top of the safety band.
        cube.addOrReplaceChild(
                "locator",
                CubeListBuilder.create().texOffs(16, 44).addBox(-1.5F, -11.25F, -1.5F, 3.0F, 1.0F, 3.0F),
                PartPose.offset(0.0F, 0.0F, 0.0F)
        );

        // Every texOffs above must fit, together with its box's unwrapped faces, inside this 64x64
        // texture.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
    }
}
