// Stand-in for Forge 47: FMLLoadCompleteEvent, to run the mod here.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { work.add(task); }

    /** The loader runs the queued work on the main thread once every listener has run. */
    public void runWork() { work.forEach(Runnable::run); }
}
