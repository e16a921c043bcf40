// Stand-in for Minecraft 1.20.1 (SRG names): SoundEvents, to run the mod here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11705_ = SoundEvent.m_262824_(new ResourceLocation("minecraft:entity.blaze.shoot"));

    private SoundEvents() {}
}
