package settings

/** The settings entries the graph hands the settings page (FactoryProvider key 139's set). */
typealias SettingsEntries = Set<ConfigHolder>
