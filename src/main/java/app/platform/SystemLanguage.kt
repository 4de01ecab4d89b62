package app.platform

/**
 * The device's system language, as the graph (FactoryProvider key 40) binds it for the app's
 * localization. No file reads a member of it yet.
 */
object SystemLanguage
