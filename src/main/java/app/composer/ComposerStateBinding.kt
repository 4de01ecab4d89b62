package app.composer

/**
 * One of the two bindings (kind 0 and 1) the graph (FactoryProvider keys 169 and 171) builds over
 * the shared composer state (key 170). No file reads a member of it yet.
 */
class ComposerStateBinding(val state: Any, val kind: Int)
