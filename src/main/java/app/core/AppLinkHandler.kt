package app.core

/**
 * The app-link handler the graph (FactoryProvider key 209) builds with no argument. No file
 * reads a member of it yet.
 */
class AppLinkHandler
