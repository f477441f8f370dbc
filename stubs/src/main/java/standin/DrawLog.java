// Stand-in host part: a MultiBufferSource that records every part drawn into it, for tests to read.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class DrawLog implements MultiBufferSource {
    // renderType is the RenderType's name ("entity_cutout_no_cull", "eyes", "name_tag"); part is a bone name.
    public record Draw(String renderType, ResourceLocation texture, String part, float red, float green, float blue,
                       float alpha, float scaleX, float scaleY, float scaleZ, float rotationZ) {
    }

    public final List<Draw> draws = new ArrayList<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return (part, red, green, blue, alpha, scaleX, scaleY, scaleZ, rotationZ) -> draws.add(
                new Draw(type.name(), type.texture(), part, red, green, blue, alpha, scaleX, scaleY, scaleZ, rotationZ));
    }

    // The draws made with the given texture, in order.
    public List<Draw> withTexture(ResourceLocation texture) {
        return draws.stream().filter(d -> texture.equals(d.texture())).toList();
    }

    public List<Draw> nameTags() {
        return draws.stream().filter(d -> d.renderType().equals(EntityRenderer.NAME_TAG.name())).toList();
    }

    public void clear() {
        draws.clear();
    }
}
