package app.entries

/** An entry that ResultSaveLambda's kind 1 saves in an app.registry.EntryRegistry, by its [id]. */
data class EntryRef(val id: String)
