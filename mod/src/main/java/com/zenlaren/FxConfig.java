/*
 * Builds the two Forge configuration specs the mod reads at run time: one for common gameplay and
 * effect settings, and one for client-only rendering, input and UI settings. The static block runs
 * once, when the class is initialised. Each Builder.configure call runs a holder constructor
 * against a fresh builder, builds the spec from what that constructor defined, and returns the
 * holder and the spec as a pair. Inside each constructor, push and pop open and close named
 * sections, and each define call records a key, a default and, for ranges, the bounds. Each define
 * returns a live value handle that is stored in a final field. Several list settings hold small
 * text formats such as 'move=value'. The static default methods at the bottom supply those lists
 * to the spec as suppliers, and this class keeps every entry as a raw string without parsing it.
 */
package com.zenlaren;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** Configuración de Fight or Flight: Move FX (common + client). */
public class FxConfig {

    /**
     * COMMON_SPEC describes the layout and validation of the common settings, and the handles in
     * COMMON read through it, so their values reflect the file only after Forge has loaded that
     * spec.
     */
    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * The client pair is built from its own builder, so its keys belong to a separate spec and
     * never mix with the common keys, even where section names look alike.
     */
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure passes the builder to Common's constructor, then builds the spec from every
        // define that constructor made, so the holder and the spec always describe the same set of
        // keys.
        Pair<Common, ForgeConfigSpec> c = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON = c.getLeft();
        COMMON_SPEC = c.getRight();
        // A second, independent builder is required here; defining client keys on the first
        // builder would have placed them in the common spec.
        Pair<Client, ForgeConfigSpec> cl = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = cl.getLeft();
        CLIENT_SPEC = cl.getRight();
    }

    /**
     * Holder for the common spec. Every field is a blank final, so the compiler forces the
     * constructor to assign each one exactly once. A new setting therefore needs both a field here
     * and a define call below, placed inside the section it belongs to. The grouping of fields
     * under the comment headings does not always match the section a key is written under, so
     * check the constructor rather than this list.
     */
    public static class Common {
        // Animations
        public final ForgeConfigSpec.BooleanValue sendMoveAnimations;
        public final ForgeConfigSpec.ConfigValue<String> animationPrefix;
        /**
         * Declared here but defined after send_category_fallback in the constructor. Field order
         * has no effect on the spec; only the order of define calls and the push path active at
         * each call matter.
         */
        public final ForgeConfigSpec.IntValue animationCooldownTicks;
        public final ForgeConfigSpec.BooleanValue sendCategoryFallback;
        public final ForgeConfigSpec.BooleanValue sendTargetHitAnimations;
        /**
         * Each entry is one candidate animation name. The default has five names, and because the
         * list may be empty, clearing it leaves nothing to send for the struck side.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> targetHitAnimations;

        // Sounds
        public final ForgeConfigSpec.BooleanValue enableSounds;
        public final ForgeConfigSpec.BooleanValue cancelNativeArrowSound;
        public final ForgeConfigSpec.ConfigValue<String> launchSound;
        public final ForgeConfigSpec.ConfigValue<String> impactSound;
        public final ForgeConfigSpec.ConfigValue<String> meleeSound;
        public final ForgeConfigSpec.BooleanValue universalAttackSound;
        public final ForgeConfigSpec.DoubleValue soundVolume;
        public final ForgeConfigSpec.BooleanValue pitchByType;
        public final ForgeConfigSpec.BooleanValue impactBubbleParticles;
        /**
         * Each entry is a single string of the form 'move=launchId[,impactId]'. Every default from
         * defaultMoveSounds gives only the launch id, so none of them sets a separate impact
         * sound.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> moveSoundOverrides;

        // Projectile speed
        public final ForgeConfigSpec.BooleanValue limitProjectileSpeed;
        /**
         * Bounded to 0.05..1.0, so this factor can only slow projectiles, down to one twentieth of
         * their speed, and never speed them up. With the default 0.45, a projectile moving at 2.0
         * blocks per tick would move at 0.9.
         */
        public final ForgeConfigSpec.DoubleValue projectileSpeedMultiplier;

        // Beam effects
        public final ForgeConfigSpec.BooleanValue enableBeamEffects;
        public final ForgeConfigSpec.IntValue beamEffectDurationTicks;
        public final ForgeConfigSpec.BooleanValue flamethrowerIgnites;
        public final ForgeConfigSpec.BooleanValue hydropumpPlacesWater;
        public final ForgeConfigSpec.IntValue hydropumpWaterTicks;
        public final ForgeConfigSpec.BooleanValue icebeamPlacesSnow;
        public final ForgeConfigSpec.BooleanValue explosionEnabled;
        public final ForgeConfigSpec.DoubleValue explosionPower;
        public final ForgeConfigSpec.BooleanValue explosionBreaksBlocks;
        public final ForgeConfigSpec.ConfigValue<String> beamSound;
        public final ForgeConfigSpec.ConfigValue<String> soundMoveSound;
        public final ForgeConfigSpec.ConfigValue<String> magicSound;

        // Volley
        public final ForgeConfigSpec.BooleanValue enableVolley;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> volleyMoves;
        public final ForgeConfigSpec.IntValue volleyCount;

        // Bullet homing
        public final ForgeConfigSpec.BooleanValue bulletHoming;
        public final ForgeConfigSpec.DoubleValue bulletSpeed;
        public final ForgeConfigSpec.DoubleValue bulletTurnRate;
        public final ForgeConfigSpec.DoubleValue bulletGravity;
        /**
         * Lifetime and distance are two independent limits. At the default constant speed of 0.60
         * blocks per tick, a straight miss crosses the 48-block distance limit after 80 ticks,
         * before the 100-tick lifetime runs out.
         */
        public final ForgeConfigSpec.IntValue projectileLifetimeTicks;
        public final ForgeConfigSpec.DoubleValue projectileMaxDistance;

        // Move sync
        public final ForgeConfigSpec.BooleanValue realtimeMoveSync;
        /**
         * The range is 1..100 ticks. The default of 10 is two resyncs per second at the 20 ticks
         * per second that the setting texts assume.
         */
        public final ForgeConfigSpec.IntValue moveSyncIntervalTicks;

        // Manual attack selector
        public final ForgeConfigSpec.BooleanValue enableMoveSelector;
        public final ForgeConfigSpec.BooleanValue consumePP;
        public final ForgeConfigSpec.DoubleValue selectorRange;
        public final ForgeConfigSpec.BooleanValue stickyManualTarget;
        /**
         * Paired with stickyManualTarget, but the spec keeps the two as independent values, so
         * this duration is stored and range-checked even when stickiness is switched off.
         */
        public final ForgeConfigSpec.IntValue stickyTargetTicks;

        // Moves extra rápidos (multi-golpe propio)
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> fastMoves;
        public final ForgeConfigSpec.IntValue fastMoveExtraHits;
        public final ForgeConfigSpec.IntValue fastMoveIntervalTicks;
        /**
         * With the defaults, a connecting fast move deals one full hit and then two extra hits at
         * 0.5 each, 5 ticks apart. The total is twice a single hit, not three times.
         */
        public final ForgeConfigSpec.DoubleValue fastMoveDamageMultiplier;

        // Behavior
        public final ForgeConfigSpec.DoubleValue defensiveRadius;
        public final ForgeConfigSpec.BooleanValue dynamicCombatMovement;

        // Special-case projectile moves
        public final ForgeConfigSpec.BooleanValue arrowHoming;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blazeMoves;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> firespinMoves;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> dragonfireMoves;
        /**
         * Declared with the special projectile group but defined last in the constructor, under
         * its own 'stat_moves' section.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> statMoves;

        // Ataques sobre bloques
        public final ForgeConfigSpec.BooleanValue enableBlockAttacks;
        public final ForgeConfigSpec.BooleanValue respectMobGriefing;
        /**
         * These four move lists are independent of each other and of the effect lists. For
         * example, icebeam is in the freeze_moves default and also has icebeam_places_snow, a
         * sound override and beam handling, so one move can trigger several block and visual
         * features.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> digMoves;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> rockSmashMoves;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> cutMoves;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> freezeMoves;
        /**
         * Declared before the tick settings but defined after approach_timeout_ticks; its file key
         * is block_attacks.cut_max_blocks either way.
         */
        public final ForgeConfigSpec.IntValue cutMaxBlocks;
        public final ForgeConfigSpec.IntValue digLayerTicks;
        /**
         * With the defaults, six layers at 4 ticks apart make a dig take about 24 ticks. At the
         * maximums, 24 layers at 40 ticks would take 960 ticks.
         */
        public final ForgeConfigSpec.IntValue digDepth;
        /**
         * At 3 ticks per log, a full default cut of 100 logs spans roughly 300 ticks, which is 15
         * seconds at 20 ticks per second.
         */
        public final ForgeConfigSpec.IntValue cutBlockTicks;
        public final ForgeConfigSpec.DoubleValue approachDistance;
        public final ForgeConfigSpec.IntValue approachTimeoutTicks;
        public final ForgeConfigSpec.IntValue freezeRadius;
        public final ForgeConfigSpec.IntValue flameTravelTicks;

        // Cobblemon integration
        public final ForgeConfigSpec.BooleanValue alsoPlayCobblemonSound;
        public final ForgeConfigSpec.ConfigValue<String> cobblemonSoundPrefix;
        public final ForgeConfigSpec.BooleanValue useCobblemonMoveEffects;
        public final ForgeConfigSpec.ConfigValue<String> cobblemonEffectPrefix;
        /**
         * Each entry maps one move to a list of timed particle beats; the format is spelled out at
         * its define call below.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> cobblemonMoveSequences;
        public final ForgeConfigSpec.BooleanValue useRealActionEffects;

        /**
         * Walks the builder section by section. Every push is closed by a pop before the next
         * push, so each key sits under exactly one top-level section and no sections nest. The
         * stored key is the section plus the key string, not the field name: moveSyncIntervalTicks
         * is stored as realtime_moves.sync_interval_ticks, and soundVolume as sounds.volume.
         * Renaming a key string or moving a define to another section changes where the value is
         * read from, so existing files would no longer supply it.
         */
        Common(ForgeConfigSpec.Builder b) {
            b.push("animations");
            sendMoveAnimations = b
                .comment("Enviar la animacion con el nombre del movimiento (p. ej. 'ember', 'tackle') al usar un ataque.",
                        "Si el modelo/poser del Pokemon (o un resource pack) define una animacion con ese nombre, se reproducira.",
                        "Si no existe, Cobblemon la ignora sin errores.",
                        "NOTA: Fight or Flight YA envia de forma nativa las animaciones genericas 'physical' (melee) y",
                        "'special' (a distancia) para TODOS los ataques, por eso ya ves animacion sin este addon.",
                        "Esta opcion solo añade el intento con el NOMBRE EXACTO del movimiento, util unicamente si tienes",
                        "un modelo/pack personalizado con una animacion llamada igual que el move.")
                .define("send_move_animations", true);
            animationPrefix = b
                .comment("Prefijo opcional para el nombre de la animacion del movimiento.",
                        "Ej.: con prefijo 'move_' el ataque 'ember' intentara reproducir 'move_ember' ademas de 'ember'.")
                .define("animation_prefix", "");
            // Defaults to false, unlike the other animation switches. It is meant to go with
            // send_move_animations turned off, but the spec does not link the two values.
            sendCategoryFallback = b
                .comment("Fight or Flight YA envia 'physical'/'special' de forma nativa en cada ataque, asi que este",
                        "fallback esta desactivado por defecto (evita duplicar paquetes de red). Activalo solo si",
                        "desactivas send_move_animations y aun asi quieres que este addon garantice la animacion generica.")
                .define("send_category_fallback", false);
            // The range is 0..200 ticks. At 0 a packet may go every tick. At the default of 8, one
            // Pokemon gets at most one animation packet every 8 ticks, about 2.5 per second.
            animationCooldownTicks = b
                .comment("Ticks minimos entre paquetes de animacion por Pokemon (evita spam en ataques AoE/multigolpe).")
                .defineInRange("animation_cooldown_ticks", 8, 0, 200);
            sendTargetHitAnimations = b
                .comment("Animar tambien al Pokemon que RECIBE el golpe (antes solo se animaba el atacante).",
                        "Los 'action_effect' reales de Cobblemon casi nunca traen una animacion de lado target,",
                        "asi que sin esto el objetivo se queda completamente quieto mientras lo golpean.")
                .define("send_target_hit_animations", true);
            // The key is given as a one-element path list, so it is used as written rather than
            // split on dots as string paths are. The default comes from a supplier. The element
            // check accepts only String entries, and the AllowEmpty variant lets a user keep an
            // empty list.
            targetHitAnimations = b
                .comment("Nombres de animacion candidatos para el Pokemon golpeado. Cobblemon reproduce el",
                        "primero que exista en su poser e ignora el resto, por eso se envian varios.",
                        "Amplia la lista si tu resource pack define otro nombre para la reaccion al golpe.")
                .defineListAllowEmpty(List.of("target_hit_animations"),
                        () -> List.of("recoil", "hit", "damage", "flinch", "physical_hit"),
                        o -> o instanceof String);
            // Closes 'animations'; any define placed after this line and before the next push
            // would land at the root of the file instead of in a section.
            b.pop();

            b.push("sounds");
            enableSounds = b.comment("Activar sonidos de disparo e impacto de proyectiles.").define("enable_sounds", true);
            cancelNativeArrowSound = b
                .comment("Fight or Flight (via la clase base vanilla del proyectil) reproduce 'entity.arrow.hit'",
                        "(el 'thonk' vanilla) al clavarse en un bloque un proyectil tipo PokemonArrow. Con esto en",
                        "true, este addon lo cancela para que solo suenen los sonidos configurados abajo",
                        "(launch_sound / impact_sound). Verificado por bytecode contra el jar real de FoF 0.6.1:",
                        "es el UNICO sonido vanilla que el mod dispara por si mismo (ver DECISIONS.md).")
                .define("cancel_native_arrow_sound", true);
            // Values are sound event ids in 'namespace:path' form. Launch, impact and melee all
            // default to the same event, so out of the box one sound set covers all three cases
            // until they are set apart.
            launchSound = b
                .comment("Sonido al disparar un proyectil (id de sound event).",
                        "Por defecto usa el mismo set de golpes/impactos que CobbleInstincts (5 variantes al azar).")
                .define("launch_sound", "zenlaren:attack.pokemon_hit");
            impactSound = b.comment("Sonido al impactar el proyectil.").define("impact_sound", "zenlaren:attack.pokemon_hit");
            meleeSound = b.comment("Sonido al conectar un ataque melee (contacto directo).")
                .define("melee_sound", "zenlaren:attack.pokemon_hit");
            universalAttackSound = b
                .comment("Reproducir SIEMPRE un sonido al atacar, aunque el move no encaje en ninguna",
                        "categoria con sonido propio (arregla Pokemon como Solrock cuyos moves no",
                        "entraban en ninguna rama y quedaban mudos).")
                .define("universal_attack_sound", true);
            // The key is 'volume', not 'sound_volume'. The range 0.0..2.0 allows values above 1.0,
            // and 0.0 silences these sounds without changing enable_sounds.
            soundVolume = b.comment("Volumen de los sonidos.").defineInRange("volume", 0.9, 0.0, 2.0);
            pitchByType = b.comment("Variar ligeramente el tono del sonido segun el tipo elemental del ataque.")
                .define("pitch_by_type", true);
            impactBubbleParticles = b
                .comment("Generar particulas al impactar el proyectil (burbuja por defecto; los moves de tipo",
                        "fuego usan llama/lava en su lugar en vez de la burbuja generica, ver AttackEventHandler).")
                .define("impact_bubble_particles", true);
            // The default list is taken from defaultMoveSounds through a method reference, so the
            // spec asks for it only when it needs the default value.
            moveSoundOverrides = b
                .comment("Sonidos por movimiento: 'movimiento=sonido_disparo[,sonido_impacto]'.",
                        "Se aplican tanto a proyectiles como al inicio de efectos beam/magicos.")
                .defineListAllowEmpty(List.of("move_sound_overrides"), FxConfig::defaultMoveSounds, o -> o instanceof String);
            b.pop();
            b.push("projectile_speed");
            limitProjectileSpeed = b
                .comment("Ralentizar los proyectiles de Fight or Flight para poder apreciar el efecto visual.",
                        "Se aplica a bullets, tracing bullets (Aura Sphere, Meteor Mash...) y arrows (Vine Whip, Leech Seed...).")
                .define("limit_projectile_speed", true);
            projectileSpeedMultiplier = b
                .comment("Multiplicador de velocidad respecto a la velocidad original de Fight or Flight.",
                        "0.45 = 45% de la velocidad original. Baja el valor para verlos aun mas lentos.")
                .defineInRange("projectile_speed_multiplier", 0.45, 0.05, 1.0);
            b.pop();
            // Several keys in this section act as global fallbacks: beam_sound, sound_move_sound
            // and magic_sound apply only to moves that have no entry in move_sound_overrides.
            b.push("beam_effects");
            enableBeamEffects = b
                .comment("Efectos visuales para moves beam/sonoros/magicos (flamethrower, hydropump, boomburst,",
                        "psychic, dragonpulse, hypervoice, icebeam, absorb, gigadrain...) que en Fight or Flight",
                        "hacen dano instantaneo sin ningun visual.")
                .define("enable_beam_effects", true);
            // The range is 5..100 ticks, so an effect lasts between a quarter second and five
            // seconds. The default of 24 ticks is 1.2 seconds.
            beamEffectDurationTicks = b
                .comment("Duracion del efecto en ticks (24 = 1.2 segundos).")
                .defineInRange("duration_ticks", 24, 5, 100);
            flamethrowerIgnites = b
                .comment("Flamethrower prende fuego al objetivo y a bloques del entorno.")
                .define("flamethrower_ignites", true);
            hydropumpPlacesWater = b
                .comment("Hydro Pump coloca un bloque de agua temporal bajo el objetivo.")
                .define("hydropump_places_water", true);
            // The range 20..400 ticks means the temporary water lasts between 1 and 20 seconds. It
            // only matters while hydropump_places_water is true.
            hydropumpWaterTicks = b
                .comment("Ticks hasta que el agua de Hydro Pump se 'seca' (60 = 3 segundos).")
                .defineInRange("hydropump_water_ticks", 60, 20, 400);
            icebeamPlacesSnow = b
                .comment("Ice Beam deja capas de nieve alrededor del objetivo.")
                .define("icebeam_places_snow", true);
            // explosion_enabled defaults to true while explosion_breaks_blocks defaults to false,
            // so a fresh config makes these moves damage entities without altering terrain.
            explosionEnabled = b
                .comment("Explosion y Self-Destruct generan una explosion vanilla real (dana entidades y jugadores).")
                .define("explosion_enabled", true);
            // Bounded to 0.5..8.0, which allows up to twice the TNT figure quoted in the text. The
            // default of 2.5 is 62.5% of 4.0.
            explosionPower = b
                .comment("Potencia de la explosion (TNT = 4.0).")
                .defineInRange("explosion_power", 2.5, 0.5, 8.0);
            explosionBreaksBlocks = b
                .comment("Si la explosion rompe bloques (false = solo dano a entidades).")
                .define("explosion_breaks_blocks", false);
            beamSound = b
                .comment("Sonido por defecto para moves de tipo beam sin override propio.")
                .define("beam_sound", "zenlaren:category.beam");
            soundMoveSound = b
                .comment("Sonido por defecto para moves sonoros sin override propio.")
                .define("sound_move_sound", "zenlaren:category.sound");
            magicSound = b
                .comment("Sonido por defecto para moves magicos sin override propio.")
                .define("magic_sound", "zenlaren:category.magic");
            b.pop();
            b.push("volley");
            enableVolley = b
                .comment("Reemplaza la flecha de estos moves por una rafaga de multiples haces de luz",
                        "rapidos hacia el objetivo (cancela el PokemonArrow original y aplica el dano igualmente).")
                .define("enable_volley", true);
            volleyMoves = b
                .comment("Moves que usan la rafaga de haces.")
                .defineListAllowEmpty(List.of("volley_moves"), () -> List.of("thousandarrows", "iceshard", "dragondarts"), o -> o instanceof String);
            // The range 2..12 guarantees that a volley always has at least two beams; a single
            // beam is not possible through this setting.
            volleyCount = b
                .comment("Cantidad de haces por rafaga.")
                .defineInRange("volley_count", 5, 2, 12);
            b.pop();
            b.push("bullet_homing");
            bulletHoming = b
                .comment("PokemonBullet (shadowball, energyball, bulletseed...) se lanza lento y persigue",
                        "al objetivo con giro limitado: puede fallar si el objetivo se mueve rapido.")
                .define("bullet_homing", true);
            // The upper bound of 1.50 keeps homing bullets just below the quoted arrow speed. The
            // default of 0.60 is 12 blocks per second.
            bulletSpeed = b
                .comment("Velocidad constante del proyectil homing (bloques/tick). Vanilla flecha ~1.6.")
                .defineInRange("bullet_speed", 0.60, 0.10, 1.50);
            bulletTurnRate = b
                .comment("Cuanto puede corregir el rumbo por tick (0-1). Bajo = mas facil de esquivar.")
                .defineInRange("bullet_turn_rate", 0.08, 0.01, 1.00);
            // The range is 0.000..0.080; a value of 0 removes the drop entirely, so a missed
            // bullet then ends only through the lifetime or distance limits.
            bulletGravity = b
                .comment("Caida ligera por tick del proyectil homing: si falla, terminara cayendo",
                        "y ayuda a mejorar la punteria sobre el mob.")
                .defineInRange("bullet_gravity", 0.012, 0.000, 0.080);
            projectileLifetimeTicks = b
                .comment("Si el proyectil falla, desaparece tras estos ticks (100 = 5 segundos).")
                .defineInRange("projectile_lifetime_ticks", 100, 20, 600);
            projectileMaxDistance = b
                .comment("O al superar esta distancia (bloques) desde donde se disparo.")
                .defineInRange("projectile_max_distance", 48.0, 8.0, 128.0);
            b.pop();
            b.push("realtime_moves");
            realtimeMoveSync = b
                .comment("CORRECCION DE BUG de Fight or Flight: el mod cachea el primer move del Pokemon y solo lo",
                        "actualiza al guardarlo y liberarlo de nuevo. Con esto en true, el cache se resincroniza",
                        "automaticamente y el cambio de move desde la interfaz de Cobblemon (M) aplica en tiempo real.")
                .define("realtime_move_sync", true);
            moveSyncIntervalTicks = b
                .comment("Cada cuantos ticks se resincroniza (10 = 0.5s).")
                .defineInRange("sync_interval_ticks", 10, 1, 100);
            b.pop();
            b.push("manual_attack");
            enableMoveSelector = b
                .comment("Selector de ataque manual: manten pulsada la tecla (G por defecto, remapeable) mirando a un",
                        "mob/Pokemon, elige el move con el raton en la cruz y suelta para atacar.")
                .define("enable_move_selector", true);
            consumePP = b
                .comment("El ataque manual consume 1 PP del movimiento (si no quedan PP, no se puede usar).")
                .define("consume_pp", true);
            // This one range serves both target selection and the search for the player's active
            // Pokemon. The bounds are 8..64 blocks.
            selectorRange = b
                .comment("Alcance maximo (bloques) para seleccionar objetivo y buscar tu Pokemon activo.")
                .defineInRange("selector_range", 32.0, 8.0, 64.0);
            stickyManualTarget = b
                .comment("Una vez que un ataque manual conecta con una entidad, los SIGUIENTES ataques",
                        "elegidos en el selector siguen apuntando a ese mismo objetivo aunque ya no lo",
                        "tengas bajo la mira (sin necesidad del lock-on de camara): solo hace falta volver",
                        "a apuntar si quieres cambiar de objetivo o si el anterior murio/se alejo demasiado.")
                .define("sticky_manual_target", true);
            // The range 20..1200 ticks runs from 1 second to 1 minute after the last connecting
            // manual attack. The default of 200 is 10 seconds.
            stickyTargetTicks = b
                .comment("Cuantos ticks se recuerda ese objetivo desde el ULTIMO ataque manual que le",
                        "acertaste (200 = 10s). Cada ataque nuevo sobre el reinicia el contador.")
                .defineInRange("sticky_target_ticks", 200, 20, 1200);
            b.pop();

            b.push("fast_moves");
            // The default list is built inline by a lambda rather than a named helper. Editing it
            // changes only fresh configs; files that already hold the key keep their own list.
            fastMoves = b
                .comment("Moves de contacto veloces/prioritarios (quick attack, rapid spin...). Fight or",
                        "Flight golpea a un ritmo FIJO igual para cualquier move (el intervalo esta fijado",
                        "dentro de su propio Goal de IA, sin forma de cambiarlo sin Mixins), asi que estos",
                        "moves no se sienten mas rapidos que un Tackle normal. En vez de tocar esa cadencia,",
                        "cuando uno de estos moves CONECTA se agregan aqui unos golpes extra propios, muy",
                        "seguidos, para dar la sensacion de ataque veloz/consecutivo. Aplica igual a Pokemon",
                        "salvajes que a los del jugador (automatico o via el selector), a cualquiera que use",
                        "el move, no solo al que lo inicio.")
                .defineListAllowEmpty(List.of("fast_moves"),
                    () -> List.of("quickattack", "rapidspin", "machpunch", "aquajet", "iceshard", "extremespeed",
                        "suckerpunch", "bulletpunch", "shadowsneak", "accelerock", "fakeout"),
                    o -> o instanceof String);
            // 0 is the off switch for the extra-hit burst. The spec has no separate boolean, so
            // fast_moves may keep its names while this value disables the feature.
            fastMoveExtraHits = b
                .comment("Golpes EXTRA propios tras el impacto original (0 = desactivado; el move se",
                        "comporta como cualquier otro melee). Cada uno recalcula dano/animacion/efecto/",
                        "sonido como si fuera un golpe nuevo, asi que se siguen viendo y oyendo todos.")
                .defineInRange("fast_move_extra_hits", 2, 0, 6);
            // The range is 1..20 ticks. At the upper bound of 20, extra hits are no quicker than
            // the 20-tick melee rhythm quoted in the text, so only lower values give the fast
            // feel.
            fastMoveIntervalTicks = b
                .comment("Ticks entre golpe y golpe de la rafaga (5 = 0.25s; un ataque melee normal de",
                        "Fight or Flight golpea cada 20 ticks = 1s).")
                .defineInRange("fast_move_interval_ticks", 5, 1, 20);
            // The lower bound of 0.05 means each extra hit always deals some damage. The upper
            // bound of 1.0 caps each extra hit at a full normal hit.
            fastMoveDamageMultiplier = b
                .comment("Dano de cada golpe extra, como fraccion del dano normal del move (para que la",
                        "rafaga completa no equivalga a varias veces el dano de un solo uso del move).")
                .defineInRange("fast_move_damage_multiplier", 0.5, 0.05, 1.0);
            b.pop();

            b.push("behavior");
            defensiveRadius = b
                .comment("Modo DEFENSIVO: radio (bloques) dentro del cual el Pokemon puede fijar targets.",
                        "Si el target sale de 1.5x este radio, lo suelta y deja de seguirlo.")
                .defineInRange("defensive_radius", 8.0, 3.0, 32.0);
            dynamicCombatMovement = b
                .comment("Movimiento dinamico en combate para el Pokemon controlado: se reposiciona",
                        "lateralmente, retrocede o avanza segun su stat de velocidad, para esquivar",
                        "y atacar desde otros angulos.")
                .define("dynamic_combat_movement", true);
            b.pop();

            b.push("special_projectiles");
            arrowHoming = b
                .comment("Los proyectiles tipo arrow (Power Gem, etc.) dejan de tener caida: se convierten en",
                        "entidad homing sin gravedad (cubo rotatorio estilo digimod) que persigue al objetivo",
                        "con giro limitado, pudiendo fallar si se mueve rapido.")
                .define("arrow_homing", true);
            // Lower-case move names. ember is here and also has a curated particle sequence in
            // cobblemon_move_sequences, so one use of ember can draw on both lists.
            blazeMoves = b
                .comment("Moves que atacan como un Blaze: 3 bolas de fuego pequenas en rafaga con el sonido del Blaze.")
                .defineListAllowEmpty(List.of("blaze_moves"), () -> List.of("ember", "incinerate"), o -> o instanceof String);
            firespinMoves = b
                .comment("Moves con vortice de fuego: espiral girando alrededor del objetivo que proyecta",
                        "llamas en varias direcciones, con dano directo.")
                .defineListAllowEmpty(List.of("firespin_moves"), () -> List.of("firespin"), o -> o instanceof String);
            // The default names overlap several other settings: flamethrower also appears in
            // move_sound_overrides, cobblemon_move_sequences and flamethrower_ignites.
            dragonfireMoves = b
                .comment("Moves con aliento estilo dragon del End: haz de llamas denso + nube de fuego persistente",
                        "en el objetivo (como el aliento del Ender Dragon).")
                .defineListAllowEmpty(List.of("dragonfire_moves"), () -> List.of("flamethrower", "fireblast", "heatwave"), o -> o instanceof String);
            b.pop();

            b.push("block_attacks");
            enableBlockAttacks = b
                .comment("Ataques sobre bloques via selector G apuntando a un bloque:",
                        "Dig cava tierra, Rock Smash rompe rocas, Cut tala el arbol entero",
                        "(dropeando la madera), los moves de fuego queman entidades y generan fuego,",
                        "y los de hielo congelan el agua.")
                .define("enable_block_attacks", true);
            // A separate switch from enable_block_attacks. When it is true, the world's gamerule
            // can still block terrain changes even though block attacks are enabled.
            respectMobGriefing = b
                .comment("Respetar la gamerule mobGriefing (si esta en false, no se rompen/alteran bloques).")
                .define("respect_mob_griefing", true);
            // The dig pattern size is fixed by the text, but depth and pace come from dig_depth
            // and dig_layer_ticks in this same section.
            digMoves = b
                .comment("Moves que cavan tierra/arena/grava (3x3, 2 de profundidad, con drops).")
                .defineListAllowEmpty(List.of("dig_moves"), () -> List.of("dig", "digdrill", "bulldoze"), o -> o instanceof String);
            rockSmashMoves = b
                .comment("Moves que rompen rocas (con drops).")
                .defineListAllowEmpty(List.of("rock_smash_moves"), () -> List.of("rocksmash", "smackdown", "rocktomb"), o -> o instanceof String);
            // Works together with cut_max_blocks and cut_block_ticks; the flood-fill stops at the
            // configured maximum of logs.
            cutMoves = b
                .comment("Moves que talan el arbol completo (flood-fill de logs conectados, dropeando madera).")
                .defineListAllowEmpty(List.of("cut_moves"), () -> List.of("cut", "slash", "furycutter"), o -> o instanceof String);
            freezeMoves = b
                .comment("Moves de hielo que congelan el agua en un radio.")
                .defineListAllowEmpty(List.of("freeze_moves"), () -> List.of("icebeam", "blizzard", "icywind", "freezedry", "powdersnow"), o -> o instanceof String);
            digLayerTicks = b
                .comment("Ticks entre capa y capa al cavar (4 = ~200ms).")
                .defineInRange("dig_layer_ticks", 4, 1, 40);
            digDepth = b
                .comment("Cuantas capas de profundidad cava Dig.")
                .defineInRange("dig_depth", 6, 1, 24);
            cutBlockTicks = b
                .comment("Ticks entre bloque y bloque al talar con Cut.")
                .defineInRange("cut_block_ticks", 3, 1, 20);
            // The range is 1.0..10.0 blocks. The Pokemon's approach ends at this distance or after
            // approach_timeout_ticks, and the default timeout of 120 ticks is 6 seconds.
            approachDistance = b
                .comment("A que distancia (bloques) debe llegar el Pokemon antes de actuar sobre el bloque.")
                .defineInRange("approach_distance", 3.0, 1.0, 10.0);
            approachTimeoutTicks = b
                .comment("Si no llega en estos ticks, actua igualmente desde donde este.")
                .defineInRange("approach_timeout_ticks", 120, 20, 600);
            cutMaxBlocks = b
                .comment("Maximo de logs que puede talar Cut de una vez.")
                .defineInRange("cut_max_blocks", 100, 4, 400);
            // The range 1..8 blocks sets how far from the struck point water is frozen. The
            // default is 3.
            freezeRadius = b
                .comment("Radio (bloques) de congelacion del agua.")
                .defineInRange("freeze_radius", 3, 1, 8);
            // The range is 1..60 ticks, so fire appears between 0.05 and 3 seconds after the
            // attack. The default of 10 is half a second.
            flameTravelTicks = b
                .comment("Ticks que tardan las llamas en VIAJAR desde el Pokemon hasta el bloque apuntado.",
                        "El fuego (y el efecto de impacto de Cobblemon) solo se generan cuando el frente de",
                        "llamas llega de verdad al bloque, no al instante: sube el valor para un haz mas lento.")
                .defineInRange("flame_travel_ticks", 10, 1, 60);
            b.pop();

            b.push("cobblemon_integration");
            alsoPlayCobblemonSound = b
                .comment("Ademas del sonido del addon, intenta reproducir el sonido de Cobblemon del ataque",
                        "(cobblemon:move.<nombre>). Si tu resource pack lo define, se oira; si no, silencio",
                        "(sin errores). Asi los RP de sonidos de Cobblemon funcionan automaticamente.")
                .define("also_play_cobblemon_sound", true);
            // The prefix is joined directly with the move name, so with the default
            // 'cobblemon:move.' the move ember gives 'cobblemon:move.ember'. Dropping the trailing
            // dot would also change every id tried.
            cobblemonSoundPrefix = b
                .comment("Prefijo del id de sonido de Cobblemon a intentar.")
                .define("cobblemon_sound_prefix", "cobblemon:move.");
            useCobblemonMoveEffects = b
                .comment("Intentar reproducir particulas Bedrock (snowstorm) de Cobblemon del ataque:",
                        "primero la secuencia curada de cobblemon_move_sequences (si el move la tiene),",
                        "si no la particula suelta 'cobblemon:<nombre>' (RP), y si tampoco existe el",
                        "impacto generico por tipo elemental que Cobblemon siempre trae consigo.",
                        "Se envia por reflection: si la API o el efecto no existen, se ignora sin errores.")
                .define("use_cobblemon_move_effects", true);
            // With the default 'cobblemon:', the single-particle attempt for ember is
            // 'cobblemon:ember'. This prefix is not used for the curated sequences, because their
            // ids are written out in full.
            cobblemonEffectPrefix = b
                .comment("Prefijo del id de efecto snowstorm de Cobblemon a intentar.")
                .define("cobblemon_effect_prefix", "cobblemon:");
            // Format: 'move=id@locator@delay[,...]'. The '=' separates the move, commas separate
            // beats, and '@' separates the three parts of each beat; the ':' stays inside the id.
            // Example from the defaults: the ember entry has four beats. Firesparks plays on the
            // actor at tick 0, fire on the target at 2, impact on the target at 3, and the linger
            // effect on the target at 6.
            cobblemonMoveSequences = b
                .comment("Secuencias de VARIAS particulas Bedrock reales de Cobblemon para los moves",
                        "'insignia' (las que tienen mas de un efecto: ember, flamethrower, confusion...),",
                        "en vez del intento de una sola particula suelta de arriba.",
                        "Formato por entrada: 'movimiento=id@locator@delay[,id@locator@delay...]'",
                        " - id: identificador completo del efecto snowstorm (p.ej. 'cobblemon:ember_impact').",
                        "   Usa '@' como separador (no ':'): el propio id ya trae uno de namespace.",
                        " - locator: 'actor' (en el Pokemon que ataca) o 'target' (en el objetivo/impacto).",
                        " - delay: ticks de espera desde el ataque antes de disparar ese beat (0 = inmediato).",
                        "Si el move NO esta en esta lista, se cae al intento de una particula suelta y,",
                        "si tampoco existe, al efecto/sonido de impacto generico por tipo elemental",
                        "('cobblemon:impact_<tipo>' / 'cobblemon:impact.<tipo>'), que Cobblemon trae siempre.",
                        "Amplia esta lista libremente si instalas un resource pack con mas particulas de moves",
                        "(oficiales de una version mas nueva de Cobblemon, o de terceros) — no hace falta recompilar.")
                .defineListAllowEmpty(List.of("cobblemon_move_sequences"), FxConfig::defaultCobblemonMoveSequences,
                        o -> o instanceof String);
            // Combined with the settings above, the fallback chain is: the real action effect
            // first, then the curated sequence, then the single 'prefix+move' particle, and
            // finally the generic type impact.
            useRealActionEffects = b
                .comment("Antes de la secuencia curada de arriba, intenta leer el 'action_effect' REAL de",
                        "Cobblemon para el move (data/cobblemon/action_effects/moves/<move>.json): la misma",
                        "linea de tiempo de animacion + particulas + sonidos que usa su sistema de batalla,",
                        "leida por reflection desde el registro ya cargado de Cobblemon (JsonDataRegistry),",
                        "nunca reimplementada a mano. Esto cubre GRATIS cualquier move que traiga ese dato:",
                        "los ~26 de Cobblemon base, los que sume 'Cobblemon Move Effects Backport' u otro",
                        "resource/datapack, y los portados de versiones futuras de Cobblemon (p.ej. el pack",
                        "cobblemon18-movefx de CobbleverseModBackports) — funciona mejor todavia si ademas",
                        "esta instalado 'Futurepack Enabler' (CobblemonCompat_backport), que normaliza ese",
                        "JSON de version futura para que el propio Cobblemon 1.5.2 lo cargue sin degradarse.",
                        "Si el move no tiene 'action_effect' real, se cae a cobblemon_move_sequences.",
                        "Falla en silencio ante cualquier cambio de API de Cobblemon (sin crash, sin log).")
                .define("use_real_action_effects", true);
            b.pop();

            b.push("stat_moves");
            // Example: 'screech=lower,target,minecraft:weakness,200,1' splits at '=' into the move
            // and five comma fields. They are direction lower, side target, effect id, a duration
            // of 200 ticks (10 seconds) and amplifier 1. The direction and side fields are written
            // separately, although every default pairs lower with target and raise with self.
            statMoves = b
                .comment("Moves de stats: 'move=raise|lower,self|target,effecto,duracion_ticks,amplificador'.",
                        "raise aplica el efecto al propio Pokemon (particulas VERDES subiendo);",
                        "lower lo aplica al objetivo (particulas ROJAS bajando).",
                        "Los efectos son aproximaciones vanilla de la subida/bajada de stats.")
                .defineListAllowEmpty(List.of("stat_moves"), FxConfig::defaultStatMoves, o -> o instanceof String);
            // Last pop of the common constructor; after it the builder is back at the root, which
            // configure expects before building the spec.
            b.pop();
        }
    }

    /**
     * Holder for the client spec, built on its own builder and following the same blank-final rule
     * as Common. Declaration order here differs from where keys are written. The hotkey fields are
     * declared last but defined in the second section. bulletScaleMultiplier is defined under
     * 'size', rotationSpeed and typeBlocks under 'block', and typeColors and moveOverrides under
     * 'colors'.
     */
    public static class Client {
        /**
         * defineEnum stores the choice by constant name, so renaming or removing a constant makes
         * files that hold the old name invalid for this key.
         */
        public enum RenderMode { GLOW_CUBE, BUBBLE, BLOCK }

        public final ForgeConfigSpec.EnumValue<RenderMode> renderMode;
        public final ForgeConfigSpec.BooleanValue replaceBullets;
        public final ForgeConfigSpec.BooleanValue replaceTracingBullets;
        public final ForgeConfigSpec.BooleanValue replaceArrows;

        /**
         * min_scale and max_scale are written without description strings. Each is range-checked
         * on its own (0.1..5.0 and 0.1..8.0), and the spec does not relate either one to the other
         * or to default_scale.
         */
        public final ForgeConfigSpec.DoubleValue defaultScale;
        public final ForgeConfigSpec.DoubleValue minScale;
        public final ForgeConfigSpec.DoubleValue maxScale;
        public final ForgeConfigSpec.BooleanValue scaleFromPower;

        public final ForgeConfigSpec.DoubleValue bubbleAlpha;
        public final ForgeConfigSpec.BooleanValue bubbleCore;
        public final ForgeConfigSpec.DoubleValue rotationSpeed;
        /**
         * A size multiplier that applies to a single projectile class. It is declared among the
         * bubble fields but defined in the 'size' section.
         */
        public final ForgeConfigSpec.DoubleValue bulletScaleMultiplier;

        public final ForgeConfigSpec.BooleanValue lockOnTracking;
        public final ForgeConfigSpec.DoubleValue lockOnSpeed;

        public final ForgeConfigSpec.BooleanValue uiAnimations;

        /**
         * The five theme colours are plain strings. The spec checks only that each value is a
         * string, not its hex digits or length.
         */
        public final ForgeConfigSpec.ConfigValue<String> themeAccent;
        public final ForgeConfigSpec.ConfigValue<String> themeAccentAlt;
        public final ForgeConfigSpec.ConfigValue<String> themePanelBg;
        public final ForgeConfigSpec.ConfigValue<String> themeText;
        public final ForgeConfigSpec.ConfigValue<String> themeDanger;
        public final ForgeConfigSpec.BooleanValue themeScanlines;
        public final ForgeConfigSpec.BooleanValue themeGlow;

        /**
         * Each entry is 'type=RRGGBB' with six hex digits. The default list covers eighteen type
         * keys, the same set as type_blocks.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> typeColors;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> typeBlocks;
        /**
         * Each entry is 'move=RRGGBB[,scale][,blockId]'. The default 'shadowball=5A2E8A,1.4' sets
         * a colour and a scale, and no default entry gives a block.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> moveOverrides;

        public final ForgeConfigSpec.BooleanValue enableMoveHotkeys;
        public final ForgeConfigSpec.BooleanValue enablePartyScroll;
        public final ForgeConfigSpec.BooleanValue invertPartyScroll;
        /**
         * The text says this needs enable_party_scroll, but the spec stores both as independent
         * booleans and does not enforce that dependency.
         */
        public final ForgeConfigSpec.BooleanValue unbindCobblemonPartyArrows;

        /**
         * Same single-level push/pop pattern as Common, with every push closed before the next.
         * The define order here sets each key's section, so moving a define across a pop moves its
         * key in the file.
         */
        Client(ForgeConfigSpec.Builder b) {
            b.push("projectiles");
            // Registered as projectiles.render_mode. GLOW_CUBE is the default passed to defineEnum
            // here, and the enum's declaration order has no effect on it.
            renderMode = b
                .comment("Apariencia de los proyectiles:",
                        " GLOW_CUBE = cubo 3D girando y luminoso, color segun el tipo de ataque (por defecto).",
                        " BUBBLE = burbuja esferica 3D translucida.",
                        " BLOCK = un bloque real de Minecraft (no luminoso) girando.")
                .defineEnum("render_mode", RenderMode.GLOW_CUBE);
            replaceBullets = b.comment("Reemplazar el renderer de los 'bullet' de Fight or Flight.")
                .define("replace_bullets", true);
            replaceTracingBullets = b.comment("Reemplazar el renderer de los 'tracing bullet'.")
                .define("replace_tracing_bullets", true);
            replaceArrows = b.comment("Reemplazar el renderer de las 'arrows' (proyectiles fisicos).")
                .define("replace_arrows", true);
            b.pop();

            b.push("hotkeys");
            // Both the hotkeys and party scroll default to true, and unbind_cobblemon_party_arrows
            // defaults to true as well. Together those defaults are what clear the arrow-key
            // overlap described in the text.
            enableMoveHotkeys = b
                .comment("Atajos de teclado para lanzar los 4 ataques sin abrir el selector: por defecto las",
                        "flechas del teclado, cada una en la misma posicion que ocupa su ataque en la cruz",
                        "(ARRIBA = slot 1, DERECHA = slot 2, ABAJO = slot 3, IZQUIERDA = slot 4).",
                        "Se pueden remapear desde Opciones > Controles como cualquier otra tecla.",
                        "OJO: la interfaz de party de Cobblemon tambien usa las flechas para cambiar de slot;",
                        "si te molesta el solape, remapea estos atajos (o ponlos en false y usa solo el selector).",
                        "Por defecto ese solape ya no existe: enable_party_scroll (abajo) mueve el cambio de",
                        "Pokemon a tecla + rueda del raton y libera las flechas.")
                .define("enable_move_hotkeys", true);
            enablePartyScroll = b
                .comment("Cambiar el Pokemon activo de la party manteniendo una tecla (ALT izquierdo por",
                        "defecto, remapeable) y girando la RUEDA del raton, en vez de con las flechas.",
                        "Mientras esa tecla este pulsada la rueda NO cambia de item en la hotbar.",
                        "Internamente llama al mismo metodo de Cobblemon que usan sus propias flechas",
                        "(ClientStorageManager#shiftSelected), asi que respeta huecos vacios y wrap-around.")
                .define("enable_party_scroll", true);
            // Only matters while enable_party_scroll is true. With the default false, wheel up
            // goes to the previous Pokemon.
            invertPartyScroll = b
                .comment("Invertir el sentido: por defecto rueda arriba = Pokemon anterior, abajo = siguiente.")
                .define("invert_party_scroll", false);
            unbindCobblemonPartyArrows = b
                .comment("Al entrar al mundo, dejar sin tecla los dos bindings de party de Cobblemon (flechas",
                        "arriba/abajo), que es lo que libera las flechas para los atajos de ataque de arriba.",
                        "Solo se aplica en memoria: NO se escribe en options.txt, asi que poner esto en false",
                        "(o quitar el mod) devuelve las flechas a Cobblemon en el siguiente arranque.",
                        "Requiere enable_party_scroll = true, para no quedarte sin forma de cambiar de Pokemon.")
                .define("unbind_cobblemon_party_arrows", true);
            b.pop();

            b.push("size");
            // The range is 0.1..5.0. The default of 1.0 sits between the default min_scale of 0.6
            // and the default max_scale of 2.2.
            defaultScale = b.comment("Escala base del proyectil.").defineInRange("default_scale", 1.0, 0.1, 5.0);
            minScale = b.defineInRange("min_scale", 0.6, 0.1, 5.0);
            maxScale = b.defineInRange("max_scale", 2.2, 0.1, 8.0);
            scaleFromPower = b.comment("Escalar el tamano segun el poder del movimiento (moves fuertes = proyectil mas grande).")
                .define("scale_from_power", true);
            bulletScaleMultiplier = b
                .comment("Multiplicador extra de tamano SOLO para PokemonBullet (el cubo homing grande).")
                .defineInRange("bullet_scale_multiplier", 1.9, 0.5, 4.0);
            b.pop();

            b.push("battle_ui");
            lockOnTracking = b
                .comment("Mientras mantienes la tecla del selector, la camara sigue al mob/Pokemon que tenias",
                        "en la mira al abrirlo, manteniendolo centrado bajo el crosshair aunque se mueva.",
                        "Solo con objetivo entidad (no bloques). Al soltar, la vista queda apuntandole.")
                .define("lock_on_tracking", true);
            // The range is 2.0..60.0. Higher values make the camera converge faster, and the text
            // ties the default of 16 to about 0.15 seconds.
            lockOnSpeed = b
                .comment("Rapidez con la que la camara alcanza al objetivo (mas alto = mas rapido y rigido;",
                        "16 = llega en ~0.15 s, suave pero sin sentirse lento).")
                .defineInRange("lock_on_speed", 16.0, 2.0, 60.0);
            uiAnimations = b
                .comment("Transiciones animadas del selector (entrada del panel, hover de los ataques,",
                        "indicador de modo, retícula). En false todo cambia al instante.")
                .define("ui_animations", true);
            b.pop();

            b.push("theme");
            themeAccent = b
                .comment("Color de acento principal del selector/HUD (hex RRGGBB o AARRGGBB, sin '#'):",
                        "reticula de fijado y foco. Por defecto un azul claro estilo interfaz de Cobblemon.")
                .define("accent_color", "5CC8FF");
            themeAccentAlt = b
                .comment("Color de acento secundario: indicador del modo de comportamiento activo.")
                .define("accent_color_alt", "FFC845");
            // An eight-digit value, so the first two digits are the alpha byte. In the default
            // 'E0121821' that byte is E0, which is 224 out of 255.
            themePanelBg = b
                .comment("Color de fondo de los paneles (AARRGGBB; el alpha controla la transparencia).")
                .define("panel_background", "E0121821");
            themeText = b.comment("Color del texto principal.").define("text_color", "F2F6FA");
            themeDanger = b.comment("Color para avisos/errores (sin PP, sin objetivo...).")
                .define("danger_color", "FF5A5F");
            // The only theme switch that defaults to false; glow_effect below defaults to true.
            themeScanlines = b
                .comment("Lineas de escaneo muy sutiles dentro del panel del selector (look retro-sci-fi).")
                .define("scanlines", false);
            themeGlow = b.comment("Halo del color del tipo alrededor del ataque resaltado.").define("glow_effect", true);
            b.pop();

            b.push("bubble");
            // The lower bound of 0.05 keeps the stored alpha above zero, so the most transparent
            // allowed bubble is still drawn faintly.
            bubbleAlpha = b.comment("Transparencia de la burbuja (0 = invisible, 1 = opaca).")
                .defineInRange("alpha", 0.55, 0.05, 1.0);
            bubbleCore = b.comment("Dibujar un nucleo brillante dentro de la burbuja.").define("glowing_core", true);
            b.pop();

            b.push("block");
            // The range is 0..90 degrees per tick, and 0 stops the rotation. At the default of 14
            // degrees per tick, a full turn takes about 25.7 ticks (360 / 14).
            rotationSpeed = b.comment("Velocidad de rotacion del bloque (grados por tick).")
                .defineInRange("rotation_speed", 14.0, 0.0, 90.0);
            // Each entry is 'type=blockId'. The default comes from defaultTypeBlocks and is only
            // used when render_mode is BLOCK, or by an override that names a block.
            typeBlocks = b.comment("Bloque a mostrar por tipo elemental en modo BLOCK: 'tipo=id_de_bloque'.")
                .defineListAllowEmpty(List.of("type_blocks"), FxConfig::defaultTypeBlocks, o -> o instanceof String);
            b.pop();

            b.push("colors");
            typeColors = b.comment("Color por tipo elemental: 'tipo=RRGGBB' (hexadecimal).")
                .defineListAllowEmpty(List.of("type_colors"), FxConfig::defaultTypeColors, o -> o instanceof String);
            // The default entries come from defaultMoveOverrides. The inline example string in the
            // text shows the optional third field, which none of the shipped defaults use.
            moveOverrides = b
                .comment("Overrides por movimiento: 'movimiento=RRGGBB[,escala][,id_de_bloque]'.",
                        "El nombre del movimiento va en minusculas y sin espacios, como en la config de Fight or Flight.",
                        "Ej.: [\"shadowball=5A2E8A,1.4\", \"bulletseed=7CB342,0.6,minecraft:moss_block\"]")
                .defineListAllowEmpty(List.of("move_overrides"), FxConfig::defaultMoveOverrides, o -> o instanceof String);
            b.pop();
        }
    }

    /**
     * Supplies the default stat_moves list through a method reference. List.of returns an
     * immutable list, so the spec receives a fixed default. It has nineteen entries: the eight
     * lower entries all name target, and the eleven raise entries all name self. Durations are in
     * ticks: 200 is 10 s, 240 is 12 s, 300 is 15 s and 120 is 6 s. Amplifiers stay between 0 and
     * 2.
     */
    static List<? extends String> defaultStatMoves() {
        return List.of(
            "tailwhip=lower,target,minecraft:weakness,200,0",
            "growl=lower,target,minecraft:weakness,200,0",
            "leer=lower,target,minecraft:weakness,200,0",
            "screech=lower,target,minecraft:weakness,200,1",
            "charm=lower,target,minecraft:weakness,240,1",
            "stringshot=lower,target,minecraft:slowness,200,1",
            "scaryface=lower,target,minecraft:slowness,200,2",
            "sandattack=lower,target,minecraft:blindness,100,0",
            "swordsdance=raise,self,minecraft:strength,300,1",
            "howl=raise,self,minecraft:strength,300,0",
            "workup=raise,self,minecraft:strength,300,0",
            "irondefense=raise,self,minecraft:resistance,300,1",
            "harden=raise,self,minecraft:resistance,300,0",
            "defensecurl=raise,self,minecraft:resistance,300,0",
            "withdraw=raise,self,minecraft:resistance,300,0",
            "agility=raise,self,minecraft:speed,300,1",
            "doubleteam=raise,self,minecraft:speed,300,0",
            "recover=raise,self,minecraft:regeneration,120,1",
            "bulkup=raise,self,minecraft:strength,300,0"
        );
    }

    /**
     * Default move_sound_overrides: twenty-three entries, each giving only a launch sound id in
     * the mod's own namespace. Several moves share one id. rockthrow and rockslide reuse the
     * rocksmash block sound, flamethrower, fireblast and heatwave share one sound, and the three
     * moves in the volley_moves default all map to the volley category sound.
     */
    static List<? extends String> defaultMoveSounds() {
        return List.of(
            "vinewhip=zenlaren:move.vinewhip",
            "dig=zenlaren:block.dig",
            "rocksmash=zenlaren:block.rocksmash",
            "cut=zenlaren:block.cut",
            "rockthrow=zenlaren:block.rocksmash",
            "rockslide=zenlaren:block.rocksmash",
            "confusion=zenlaren:move.psychic",
            "psybeam=zenlaren:move.psychic",
            "cosmicpower=zenlaren:category.magic",
            "flamethrower=zenlaren:move.flamethrower",
            "fireblast=zenlaren:move.flamethrower",
            "heatwave=zenlaren:move.flamethrower",
            "hydropump=zenlaren:move.hydropump",
            "icebeam=zenlaren:move.icebeam",
            "dragonpulse=zenlaren:move.dragonpulse",
            "boomburst=zenlaren:category.sound",
            "hypervoice=zenlaren:category.sound",
            "psychic=zenlaren:move.psychic",
            "absorb=zenlaren:move.absorb",
            "gigadrain=zenlaren:move.gigadrain",
            "thousandarrows=zenlaren:category.volley",
            "iceshard=zenlaren:category.volley",
            "dragondarts=zenlaren:category.volley"
        );
    }

    /**
     * Default cobblemon_move_sequences entries. In every entry the delays never decrease from left
     * to right, the highest delay is 7, and several beats may share a tick: explosion fires two
     * beats at 5 and two at 6. explosion and selfdestruct carry identical beat lists. Some entries
     * start later than tick 0, such as sludgebomb at 1 and populationbomb at 2. firepunch,
     * icepunch and thunderpunch reuse one id for both the actor and target beats.
     */
    static List<? extends String> defaultCobblemonMoveSequences() {
        return List.of(
            "ember=cobblemon:ember_firesparks@actor@0,cobblemon:ember_fire@target@2,cobblemon:ember_impact@target@3,cobblemon:ember_impactlinger@target@6",
            "flamethrower=cobblemon:flamethrower_actor@actor@0,cobblemon:flamethrower_target@target@4,cobblemon:flamethrower_target_linger@target@7",
            "confusion=cobblemon:confusion_actor@actor@0,cobblemon:confusion_target@target@4,cobblemon:confusion_impact@target@5,cobblemon:confusion_impactdots@target@6",
            "bubblebeam=cobblemon:bubblebeam_actor@actor@0,cobblemon:bubblebeam_spray@actor@1,cobblemon:bubblebeam_bubbles@target@3,cobblemon:bubblebeam_pop@target@4",
            "dragonclaw=cobblemon:dragon_claw_hand@actor@0,cobblemon:dragon_claw_aura@actor@0,cobblemon:dragon_claw_target_scratch@target@3",
            "firepunch=cobblemon:firepunch@actor@0,cobblemon:firepunch@target@3",
            "icepunch=cobblemon:icepunch@actor@0,cobblemon:icepunch@target@3",
            "thunderpunch=cobblemon:thunderpunch@actor@0,cobblemon:thunderpunch@target@3",
            "explosion=cobblemon:explosion_charge_accretion@actor@0,cobblemon:explosion_charge_light@actor@2,cobblemon:explosion_burst_fire@target@5,cobblemon:explosion_burst_flash@target@5,cobblemon:explosion_debris_smoke@target@6,cobblemon:explosion_target@target@6",
            "selfdestruct=cobblemon:explosion_charge_accretion@actor@0,cobblemon:explosion_charge_light@actor@2,cobblemon:explosion_burst_fire@target@5,cobblemon:explosion_burst_flash@target@5,cobblemon:explosion_debris_smoke@target@6,cobblemon:explosion_target@target@6",
            "protect=cobblemon:protect-shine@actor@0,cobblemon:protect-rings@actor@0,cobblemon:protect-sparkle@actor@1",
            "quickattack=cobblemon:quickattack_dashlines@actor@0,cobblemon:quickattack_dust@actor@0",
            "sandattack=cobblemon:sandattack_actor@actor@0,cobblemon:sandattack_residual@actor@1,cobblemon:sandattack_impact@target@2,cobblemon:sandattack_impactresidual@target@3",
            "sandtomb=cobblemon:sand_tomb_1@target@0,cobblemon:sand_tomb_2@target@3",
            "sludgebomb=cobblemon:sludge_bomb_target_projectile_1@target@1,cobblemon:sludge_bomb_target_projectile_2@target@2,cobblemon:sludge_bomb_target_1@target@4,cobblemon:sludge_bomb_target_2@target@5,cobblemon:sludge_bomb_target_smog@target@6",
            "sweetscent=cobblemon:sweet_scent_actor@actor@0,cobblemon:sweet_scent_petals@actor@1,cobblemon:sweet_scent_puffs@actor@2,cobblemon:sweet_scent_obscure@actor@3",
            "razorleaf=cobblemon:razor_leaf_actor_1@actor@0,cobblemon:razor_leaf_actor_2@actor@1,cobblemon:razor_leaf_target@target@3",
            "populationbomb=cobblemon:population_bomb_target_mice@target@2",
            "swordsdance=cobblemon:swordsdance_actor@actor@0,cobblemon:swordsdance_sword2@actor@1,cobblemon:swordsdance_sword3@actor@2,cobblemon:swordsdance_sword4@actor@3,cobblemon:swordsdance_sparkle@actor@4",
            "thunderwave=cobblemon:thunderwave_launch@actor@0,cobblemon:thunderwave_actor@actor@0,cobblemon:thunderwave_sparking@target@3,cobblemon:thunderwave_impact1@target@4,cobblemon:thunderwave_impact2@target@4,cobblemon:thunderwave_impact3@target@5",
            "cottonguard=cobblemon:cottonguard@actor@0",
            "minimize=cobblemon:minimize_actor@actor@0",
            "poisonpowder=cobblemon:poisonpowder@actor@0,cobblemon:poisonpowder_cloud@target@3,cobblemon:poisonpowder_land@target@4,cobblemon:poisonpowder_landcloud@target@5",
            "stunspore=cobblemon:stunspore@actor@0,cobblemon:stunspore_cloud@target@3,cobblemon:stunspore_land@target@4,cobblemon:stunspore_landcloud@target@5",
            "sleeppowder=cobblemon:sleeppowder@actor@0,cobblemon:sleeppowder_cloud@target@3,cobblemon:sleeppowder_land@target@4,cobblemon:sleeppowder_landcloud@target@5",
            "spore=cobblemon:spore@actor@0,cobblemon:spore_cloud@target@3,cobblemon:spore_land@target@4,cobblemon:spore_landcloud@target@5",
            "ragepowder=cobblemon:ragepowder@actor@0,cobblemon:ragepowder_cloud@actor@2,cobblemon:ragepowder_land@actor@3,cobblemon:ragepowder_landcloud@actor@4",
            "powder=cobblemon:powder_particles@actor@0,cobblemon:powder_cloud@target@3",
            "synthesis=cobblemon:synthesis_accretion@actor@0,cobblemon:synthesis_sun@actor@2,cobblemon:synthesis_sunlight@actor@3",
            "aurasphere=cobblemon:aura_charge@actor@0,cobblemon:aurasphere_actor@actor@1,cobblemon:aurasphere_target@target@4,cobblemon:aurasphere_impact@target@5",
            "bitterblade=cobblemon:bitterblade_target@target@3,cobblemon:bitterblade_impact@target@4,cobblemon:bitterblade_drain@actor@5,cobblemon:bitterblade_heal@actor@6",
            "bulkup=cobblemon:bulkup_actor@actor@0",
            "discharge=cobblemon:discharge_actor@actor@0,cobblemon:discharge_spill@target@3",
            "earthquake=cobblemon:earthquake_actor@actor@0,cobblemon:earthquake_impact@target@3",
            "makeitrain=cobblemon:makeitrain_target@target@3,cobblemon:makeitrain_impact@target@4",
            "twinkletackle=cobblemon:twinkletackle_actor@actor@0,cobblemon:twinkletackle_target@target@4"
        );
    }

    /**
     * Default type_colors: eighteen 'type=RRGGBB' pairs with six digits each, so none of them
     * carries an alpha byte.
     */
    static List<? extends String> defaultTypeColors() {
        return List.of(
            "fire=E62829", "water=2980EF", "grass=3FA129", "electric=FAC000",
            "ice=3FD8FF", "poison=9141CB", "psychic=EF4179", "fairy=EF70EF",
            "fighting=FF8000", "steel=60A1B8", "ghost=704170", "dark=504F3F",
            "ground=915121", "rock=AFA981", "bug=91A119", "dragon=5060E1",
            "flying=81B9EF", "normal=9FA19F"
        );
    }

    /**
     * Default type_blocks: the same eighteen type keys, in the same order, as defaultTypeColors.
     * Every block id is in the minecraft namespace.
     */
    static List<? extends String> defaultTypeBlocks() {
        return List.of(
            "fire=minecraft:magma_block", "water=minecraft:blue_stained_glass",
            "grass=minecraft:moss_block", "electric=minecraft:gold_block",
            "ice=minecraft:ice", "poison=minecraft:purple_stained_glass",
            "psychic=minecraft:amethyst_block", "fairy=minecraft:pink_stained_glass",
            "fighting=minecraft:red_terracotta", "steel=minecraft:iron_block",
            "ghost=minecraft:sculk", "dark=minecraft:blackstone",
            "ground=minecraft:coarse_dirt", "rock=minecraft:cobblestone",
            "bug=minecraft:green_terracotta", "dragon=minecraft:purpur_block",
            "flying=minecraft:white_wool", "normal=minecraft:smooth_quartz"
        );
    }

    /**
     * Default move_overrides: six entries, each setting a colour and a scale but no block id.
     * Their scales range from 0.55 to 1.5.
     */
    static List<? extends String> defaultMoveOverrides() {
        return List.of(
            "shadowball=5A2E8A,1.4",
            "electroball=FFE14D,1.1",
            "energyball=52C755,1.2",
            "aurasphere=4DC3FF,1.2",
            "dracometeor=7A5CFF,1.5",
            "bulletseed=7CB342,0.55"
        );
    }
}
