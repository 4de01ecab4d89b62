package settings

/** An entry of the settings page: the row the settings graph lists for it. */
interface ConfigHolder {
    val entrySpec: SettingsEntrySpec
}
