// Stand-in for Minecraft 1.20.1 (SRG names): Recorder, to run the mod here.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Recorder {
    public record Entry(String kind, String text, long gameTime) {}

    public static volatile long time;
    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static synchronized void record(String kind, String text) { ENTRIES.add(new Entry(kind, text, time)); }
    public static synchronized List<Entry> all() { return new ArrayList<>(ENTRIES); }
    public static synchronized List<String> of(String kind) {
        List<String> out = new ArrayList<>();
        for (Entry e : ENTRIES) if (e.kind().equals(kind)) out.add(e.text());
        return out;
    }
    public static synchronized void clear() { ENTRIES.clear(); }
    public static synchronized void print(PrintStream out) {
        for (Entry e : ENTRIES) out.println("[t=" + e.gameTime() + "] " + e.kind() + ": " + e.text());
    }
    /** Number as "%.2f". */
    public static String num(double v) { return String.format(Locale.ROOT, "%.2f", v); }
    /** Position as "(x, y, z)". */
    public static String at(double x, double y, double z) { return "(" + num(x) + ", " + num(y) + ", " + num(z) + ")"; }
}
