// Stand-in for Mojang blaze3d: VertexConsumer, to run the mod here.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z); // vertex
    VertexConsumer m_85950_(float r, float g, float b, float a);     // color
    VertexConsumer m_7421_(float u, float v);                         // uv
    VertexConsumer m_86008_(int packedOverlay);                       // overlayCoords
    VertexConsumer m_85969_(int packedLight);                         // uv2
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z); // normal
    void m_5752_();                                                   // endVertex
}
