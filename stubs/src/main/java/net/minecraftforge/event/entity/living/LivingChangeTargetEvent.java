// Stand-in for Forge 47: LivingChangeTargetEvent, to run the mod here.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingChangeTargetEvent extends Event {
    private final LivingEntity entity, newTarget;

    /**
     * Has no original target, target type or setNewTarget, which Forge's event offers.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
        this.entity = entity;
        this.newTarget = newTarget;
    }

    public LivingEntity getEntity() { return entity; }

    public LivingEntity getNewTarget() { return newTarget; }
}
