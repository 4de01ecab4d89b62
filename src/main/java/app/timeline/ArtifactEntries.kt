package app.timeline

/**
 * The file entries of an "artifact" item's payload that lists none under "files", "attachments" or
 * "images": its "artifact" object, or the payload itself when it names a file ("file_id",
 * "artifact_id" or "path").
 */
fun artifactEntriesFromPayload(map: Map<*, *>): List<Any?> {
    val nested = map["artifact"] as? Map<*, *>
    if (nested != null) return listOf(nested)
    val namesFile = map["file_id"] != null || map["artifact_id"] != null || map["path"] != null
    return if (namesFile) listOf(map) else emptyList()
}
