package app.liveactivity

/**
 * The vendor channels a live activity can be shown through. The graph (FactoryProvider keys 46
 * and 50) builds one detector and one renderer per channel, in `when` blocks that are exhaustive
 * over these entries.
 */
enum class LiveChannel {
    XIAOMI,
}
