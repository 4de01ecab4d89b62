package app.qcs

/**
 * One of the app's merged callbacks, told apart by [kind]: the graph (FactoryProvider key 140)
 * hands kind 15 to the settings dependencies as their navigator. No file calls it or shows its
 * body, so it holds only its kind.
 */
class DefaultCallback(@JvmField val kind: Int)
