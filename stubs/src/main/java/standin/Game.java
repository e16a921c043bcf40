// Stand-in for the stand-in game's server harness: Game, to run the mod here.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** One single-player game: the loaded mod, a server with one flat level, the player "Dev" and the client. */
public final class Game {
    /** Level of every Pokémon the harness makes. */
    public static final int POKEMON_LEVEL = 10;
    private static final int FLOOR_Y = 63, FLOOR_RADIUS = 48;
    private static Game current;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ServerPlayer player;

    private Game() {
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++)
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
                for (int y = FLOOR_Y - 3; y < FLOOR_Y; y++) level.setBlockQuiet(new BlockPos(x, y, z), Blocks.STONE.m_49966_());
                level.setBlockQuiet(new BlockPos(x, FLOOR_Y, z), Blocks.GRASS_BLOCK.m_49966_());
            }
        player = new ServerPlayer(level, "Dev");
        player.m_6027_(0, FLOOR_Y + 1, 0);
        level.m_7967_(player);
    }

    /** Loads the mod (once per process; configs back to defaults), then a fresh world joined by the client. */
    public static Game start() {
        Loader.load();
        Cobblemon.INSTANCE.getStorage().clear();
        current = new Game();
        Client.join(current.level, current.player);
        Recorder.time = 0;
        Recorder.clear();
        return current;
    }

    /** The running game (the network stand-in reaches its players through it). */
    public static Game current() {
        if (current == null) throw new IllegalStateException("No game started");
        return current;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        for (ServerLevel l : server.m_129785_()) l.tickLevel();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        Client.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Sends out a Pokémon with these moves (slots 0-3); an owned one goes into Dev's party first. */
    public PokemonEntity pokemon(String species, boolean ownedByPlayer, double x, double y, double z, String... moves) {
        Pokemon p = new Pokemon(Species.of(species), POKEMON_LEVEL);
        for (int i = 0; i < moves.length; i++) p.getMoveSet().setMove(i, Moves.create(moves[i]));
        if (ownedByPlayer && !Cobblemon.INSTANCE.getStorage().getParty(player).add(p))
            throw new IllegalStateException("Party full");
        PokemonEntity e = new PokemonEntity(level, p);
        e.m_6027_(x, y, z);
        level.m_7967_(e);
        return e;
    }

    /** Spawns a plain mob of a vanilla type, e.g. "minecraft:zombie". */
    @SuppressWarnings("unchecked")
    public Mob mob(String typeId, double x, double y, double z) {
        EntityType<?> type = EntityType.byId(new ResourceLocation(typeId));
        if (type == null) throw new IllegalArgumentException("Unknown entity type " + typeId);
        Mob m = new Mob((EntityType<? extends Mob>) type, level);
        m.m_6027_(x, y, z);
        level.m_7967_(m);
        return m;
    }
}
