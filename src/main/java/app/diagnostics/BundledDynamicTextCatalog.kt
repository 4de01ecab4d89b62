package app.diagnostics

/**
 * The dynamic texts shipped inside the app, by language code and key. This build ships none: the
 * texts come from the service's catalog, and a key missing there falls back to the string
 * resources (AppLocalization).
 */
object BundledDynamicTextCatalog {
    val texts: Map<String, Map<String, String>> = emptyMap()
}
