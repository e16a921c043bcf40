// Stand-in for Minecraft 1.20.1 (SRG names): EntityType, to run the mod here.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;

public final class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<Player> PLAYER = of("minecraft:player", 0.6f, 1.8f);
    public static final EntityType<Mob> ZOMBIE = of("minecraft:zombie", 0.6f, 1.95f);
    public static final EntityType<Mob> SKELETON = of("minecraft:skeleton", 0.6f, 1.99f);
    public static final EntityType<PathfinderMob> COW = of("minecraft:cow", 0.9f, 1.4f);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = of("minecraft:small_fireball", 0.3125f, 0.3125f);
    /**
     * This 6 by 0.5 size is the cloud's box whatever its radius, since boxes come from the type. A
     * vanilla cloud sizes its box from its radius.
     */
    public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = of("minecraft:area_effect_cloud", 6.0f, 0.5f);

    public final ResourceLocation id;
    public final float width, height;

    private EntityType(ResourceLocation id, float width, float height) { this.id = id; this.width = width; this.height = height; }

    /** Makes and registers a type (stand-in factory). */
    public static <T extends Entity> EntityType<T> of(String id, float width, float height) {
        EntityType<T> t = new EntityType<>(new ResourceLocation(id), width, height);
        BY_ID.put(t.id, t);
        return t;
    }
    /** Registered type by id, or null. */
    public static EntityType<?> byId(ResourceLocation id) { return BY_ID.get(id); }

    @Override public String toString() { return id.toString(); }
}
