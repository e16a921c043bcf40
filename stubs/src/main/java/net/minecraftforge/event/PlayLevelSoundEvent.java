// Stand-in for Forge 47: PlayLevelSoundEvent, to run the mod here.
package net.minecraftforge.event;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/** A sound about to play; canceling it keeps it silent (listeners here only read where it plays). */
public class PlayLevelSoundEvent extends Event {
    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) { this.entity = entity; }

        public Entity getEntity() { return entity; }
    }
}
