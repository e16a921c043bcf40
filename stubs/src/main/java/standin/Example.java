// The stand-in game's start program: loads the mod and plays one attack from the move selector.
package standin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Mob;

/** Starts the game with the mod, opens the selector (G) at a zombie, picks a move, releases G and prints what happened. */
public final class Example {
    private static final int KEY_G = 71;

    public static void main(String[] args) throws InterruptedException {
        Game game = Game.start();
        PokemonEntity charmander = game.pokemon("charmander", true, 1.5, 64, 1, "ember", "flamethrower", "growl", "tackle");
        Mob zombie = game.mob("minecraft:zombie", 0, 64, 7);
        Client.lookAt(zombie.m_20182_().m_82520_(0, zombie.m_20206_() * 0.5, 0));
        game.tick();

        Client.press(KEY_G);
        game.tick(3);
        Client.mouseMove(Minecraft.m_91087_().m_91268_().m_85445_() / 2.0 + 40, Minecraft.m_91087_().m_91268_().m_85446_() / 2.0);
        game.tick(10);
        Client.saveFrame(Path.of("frames", "selector.png"));
        Client.release(KEY_G);
        game.tick();
        Thread.sleep(300); // the banner eases in over wall-clock time
        Client.saveFrame(Path.of("frames", "banner.png"));
        game.tick(40);

        // Everything recorded, particles summed up per kind.
        Map<String, Integer> particles = new TreeMap<>();
        for (Recorder.Entry e : Recorder.all()) {
            if (e.kind().equals("particle")) particles.merge(e.text().substring(0, e.text().indexOf(" x")), 1, Integer::sum);
            else System.out.println("[t=" + e.gameTime() + "] " + e.kind() + ": " + e.text());
        }
        particles.forEach((id, n) -> System.out.println("particles: " + id + " x" + n));
        System.out.println(charmander.desc() + " attacked " + zombie.desc() + ": health " + zombie.m_21223_() + "/" + zombie.m_21233_());
        System.out.println("Frames written: frames/selector.png, frames/banner.png");
    }
}
