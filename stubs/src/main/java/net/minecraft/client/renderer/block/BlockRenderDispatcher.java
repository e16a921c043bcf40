// Stand-in for Minecraft 1.20.1 (SRG names): BlockRenderDispatcher, to run the mod here.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    // The six faces of the unit cube: normal axis, then its four corners as (x, y, z) bits.
    private static final int[][] FACES = {
            {0, -1, 0, 0b000, 0b100, 0b101, 0b001}, {0, 1, 0, 0b010, 0b011, 0b111, 0b110},
            {0, 0, -1, 0b000, 0b010, 0b110, 0b100}, {0, 0, 1, 0b001, 0b101, 0b111, 0b011},
            {-1, 0, 0, 0b000, 0b001, 0b011, 0b010}, {1, 0, 0, 0b100, 0b110, 0b111, 0b101}};

    /** renderSingleBlock: the block's full cube (0..1) in its own render type. */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        if (state.m_60795_()) return;
        VertexConsumer vc = buffer.m_6299_(new RenderType("block " + state.m_60734_().id));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int[] f : FACES)
            for (int i = 3; i < 7; i++)
                vc.m_252986_(pose, f[i] >> 2 & 1, f[i] >> 1 & 1, f[i] & 1).m_85950_(1f, 1f, 1f, 1f)
                        .m_7421_(i == 4 || i == 5 ? 1 : 0, i >= 5 ? 1 : 0).m_86008_(packedOverlay).m_85969_(packedLight)
                        .m_252939_(normal, f[0], f[1], f[2]).m_5752_();
    }
}
