package app.chat

import java.util.function.BiFunction

/**
 * A two-argument callback handed to Java's map and collection functions (kind 2: a map entry's
 * key and value to the value that replaces it, as `MutableMap.replaceAll` takes it).
 */
class PairMapper<K, V>(private val function: (Any?, Any?) -> Any?, private val kind: Int) : BiFunction<K, V, V> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(key: K, value: V): V = function(key, value) as V
}
