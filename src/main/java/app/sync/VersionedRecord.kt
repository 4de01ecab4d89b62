package app.sync

/** A record kept by [id]; of two records with one id, the higher [version] wins a merge. */
interface VersionedRecord {
    val id: String
    val version: Long
}
