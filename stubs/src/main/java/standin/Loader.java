// Stand-in for the stand-in game's loader: Loader, to run the mod here.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import me.rufia.fightorflight.CobblemonFightOrFlight;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the mods found through META-INF/mods.toml on the class path, as Forge does at start-up. */
public final class Loader {
    private static final String TOML = "META-INF/mods.toml";
    private static final List<Object> MODS = new ArrayList<>();
    /** The key mappings the mods registered, as the controls screen lists them. */
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    private Loader() {}

    /** The first call loads everything; every call (re)loads the registered configs, which hold their defaults. */
    public static synchronized List<Object> load() {
        if (MODS.isEmpty()) loadMods();
        for (ModConfig c : ModLoadingContext.get().configs) c.spec().reset();
        return Collections.unmodifiableList(MODS);
    }

    private static void loadMods() {
        CobblemonFightOrFlight.init(); // Fight or Flight loads beside the mod
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = new ArrayList<>();
        for (String name : modClassNames()) {
            try {
                classes.add(Class.forName(name, false, Loader.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(Mod.class)) continue;
            try {
                MODS.add(c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct mod " + c.getName(), e);
            }
        }
        if (MODS.isEmpty()) throw new IllegalStateException("No @Mod class found through " + TOML);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(DistExecutor.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Only four registries get a RegisterEvent here, unlike Forge, which posts one
        // RegisterEvent on the mod bus for each registry, so any registration a mod makes for
        // another registry never runs in this stub.
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.MOB_EFFECTS));
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        KEY_MAPPINGS.addAll(keys.mappings);
        // Forge also posts setup events such as FMLCommonSetupEvent and FMLClientSetupEvent before
        // load completes, but this stub posts none of them, so mod handlers for those events never
        // run.
        FMLLoadCompleteEvent complete = new FMLLoadCompleteEvent();
        modBus.post(complete);
        complete.runWork();
    }

    /** Every class beside a mods.toml, in a directory or a jar. */
    private static List<String> modClassNames() {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(Loader.class.getClassLoader().getResources(TOML))) {
                if (url.getProtocol().equals("jar")) {
                    URL file = ((JarURLConnection) url.openConnection()).getJarFileURL();
                    try (JarFile jar = new JarFile(Path.of(file.toURI()).toFile())) {
                        jar.stream().map(e -> e.getName()).filter(Loader::isClass).map(Loader::className).forEach(names::add);
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(Loader::isClass)
                                .map(Loader::className).forEach(names::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static boolean isClass(String path) { return path.endsWith(".class") && !path.contains("-"); } // no module-info

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
