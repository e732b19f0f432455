package com.renlato;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Computes each key once and remembers the result, like Util.memoize, but can forget everything
 * so a refreshed flat generator recomputes its per-biome settings.
 */
public final class RenlatoClearableMemoizedFunction<K, V> implements Function<K, V> {
    private final Function<K, V> function;
    private final Map<K, V> cache = new ConcurrentHashMap<>();

    public RenlatoClearableMemoizedFunction(Function<K, V> function) {
        this.function = function;
    }

    @Override
    public V apply(K key) {
        // Runs the function at most once per key until clear(). A null result is not stored and is
        // computed again; a null key throws.
        return cache.computeIfAbsent(key, function);
    }

    public void clear() {
        cache.clear();
    }
}
