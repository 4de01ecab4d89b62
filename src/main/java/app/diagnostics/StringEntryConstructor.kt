/*
 * Builds a StringEntry from a collection id, with an empty string as its second argument.
 */
package app.diagnostics

import app.data.StringEntry

internal object StringEntryConstructor : (String) -> StringEntry {
    override fun invoke(collectionId: String): StringEntry =
        StringEntry(collectionId, "")
}
