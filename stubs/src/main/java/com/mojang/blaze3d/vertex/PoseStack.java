// Stand-in for Minecraft's PoseStack: the transform stack handed to draws; nothing here reads it.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
