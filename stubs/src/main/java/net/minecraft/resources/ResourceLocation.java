// Stand-in for Minecraft 1.20.1 (SRG names): ResourceLocation, to run the mod here.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Bad characters throw IllegalArgumentException here; the game throws
        // ResourceLocationException.
        if (!valid(namespace, "[a-z0-9_.-]*") || !valid(path, "[a-z0-9_./-]*"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    public ResourceLocation(String id) { this(ns(id), id.substring(id.indexOf(':') + 1)); }

    private static String ns(String id) { int i = id.indexOf(':'); return i < 0 ? "minecraft" : i == 0 ? "minecraft" : id.substring(0, i); }
    private static boolean valid(String s, String re) { return s != null && s.matches(re); }

    /** tryParse: null when the id is not valid. */
    public static ResourceLocation m_135820_(String id) {
        try { return id == null ? null : new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    /**
     * Orders by the whole namespace:path text; the game compares path first, then namespace.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
