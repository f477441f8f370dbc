// Stand-in for Minecraft's EntityRenderer: draws an entity's name tag when shouldShowName allows.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    public static final RenderType NAME_TAG = new RenderType("name_tag", null);

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        // The tag is recorded as a part named after the entity's id.
        if (shouldShowName(entity))
            buffers.m_6299_(NAME_TAG).drawPart("entity " + entity.m_19879_(), 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
    }

    public boolean shouldShowName(T entity) {
        return true;
    }

    public abstract ResourceLocation getTextureLocation(T entity);
}
