package app.settings

/*
 * The settings screen's header and footer loaders, which the graph (FactoryProvider key 140) sets on
 * the settings dependencies as kind 2 with no target. No file reads them back or shows their bodies,
 * so each holds only its kind and target.
 */

class SettingsHeaderLoader(@JvmField val kind: Int, @JvmField val target: Any?)

class SettingsFooterLoader(@JvmField val kind: Int, @JvmField val target: Any?)
