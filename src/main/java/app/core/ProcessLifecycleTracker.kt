package app.core

/**
 * The process lifecycle tracker the graph (FactoryProvider key 148) builds with no argument and
 * hands to the router's assembly. No file reads a member of it yet.
 */
class ProcessLifecycleTracker
