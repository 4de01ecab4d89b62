package app.data

/** An entry of a collection: its id and a text, which app.diagnostics.StringEntryConstructor leaves empty. */
data class StringEntry(val collectionId: String, val text: String)
