// Stand-in for Forge 47: PlayLevelSoundEvent, to run the mod here.
package net.minecraftforge.event;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class PlayLevelSoundEvent extends Event {
    private final SoundEvent sound;
    private final SoundSource source;
    private final float volume, pitch;

    public PlayLevelSoundEvent(SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.sound = sound;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    public SoundEvent getSound() { return sound; }

    public SoundSource getSource() { return source; }

    public float getNewVolume() { return volume; }

    public float getNewPitch() { return pitch; }

    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
            super(sound, source, volume, pitch);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }
}
