package app.cache2

// An entry of vm_upload_entries (schema v36), as VmDao.findEntry reads it.

/** An entry of a session's history at one request cursor: its [version] and whether it was [uploaded]. */
data class VmUploadEntry(val version: Long, val uploaded: Boolean)
