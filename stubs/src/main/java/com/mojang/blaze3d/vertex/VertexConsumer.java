// Stand-in for Minecraft's VertexConsumer: takes one drawn model part instead of raw vertices.
package com.mojang.blaze3d.vertex;

@FunctionalInterface
public interface VertexConsumer {
    // One part (a model bone, or a name tag) with its tint and its current scale and Z rotation.
    void drawPart(String part, float red, float green, float blue, float alpha,
                  float scaleX, float scaleY, float scaleZ, float rotationZ);
}
