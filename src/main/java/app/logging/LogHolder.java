package app.logging;

import cache.SizedCache;

import java.util.concurrent.ConcurrentHashMap;

public abstract class LogHolder {
    public static final SizedCache cache;

    static {
        SizedCache created = new SizedCache(11);
        new ConcurrentHashMap<>();
        cache = created;
    }
}
