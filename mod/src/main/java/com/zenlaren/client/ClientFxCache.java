package com.zenlaren.client;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache en cliente: guarda por entity id el contexto del ataque
 * (nombre del move + potencia).
 */
public final class ClientFxCache {

    /** Datos del ataque para un proyectil o golpe. */
    public record FxData(String moveName, float movePower, long timestamp) {}

    private static final Map<Integer, FxData> CACHE = new ConcurrentHashMap<>();

    // Antigüedad a partir de la cual la limpieza descarta una entrada (60 s).
    private static final long EXPIRE_MS = 60_000L;

    private ClientFxCache() {}

    public static void put(int entityId, String moveName, float movePower) {
        long now = System.currentTimeMillis();
        // A null move name is stored as "" and other names are lowercased, so lookups compare
        // lowercase names.
        CACHE.put(entityId, new FxData(moveName == null ? "" : moveName.toLowerCase(), movePower, now));
        // Limpieza oportunista para que el mapa no crezca indefinidamente
        if (CACHE.size() > 256) {
            Iterator<FxData> it = CACHE.values().iterator();
            while (it.hasNext()) {
                if (now - it.next().timestamp() > EXPIRE_MS) it.remove();
            }
        }
    }

    public static FxData get(int entityId) {
        return CACHE.get(entityId);
    }

    public static void remove(int entityId) {
        CACHE.remove(entityId);
    }
}
