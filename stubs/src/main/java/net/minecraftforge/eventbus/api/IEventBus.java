// Stand-in for Forge 47: IEventBus, to run the mod here.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods, an instance its non-static ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Delivers to every listener whose parameter type accepts the event; true if it ends canceled. */
    boolean post(Event event);
}
