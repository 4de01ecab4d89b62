/*
 * Models a page of artifact entries plus a has_more flag. Each entry carries many optional naming,
 * type, size and time fields, some of which overlap, and all of them are null when absent.
 * Entry.resolvePath picks the first non-blank of sourcePath and then path, using the trimming
 * helper in the entry's private companion.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtifactListResponse(
    val data: List<Entry> = emptyList(),
    @Json(name = "has_more") val hasMore: Boolean = false,
) {
    @JsonClass(generateAdapter = true)
    data class Entry(
        val filename: String? = null,
        val name: String? = null,
        @Json(name = "source_path") val sourcePath: String? = null,
        val path: String? = null,
        @Json(name = "display_path") val displayPath: String? = null,
        @Json(name = "relative_path") val relativePath: String? = null,
        val group: Group? = null,
        val kind: String? = null,
        @Json(name = "mime_type") val mimeType: String? = null,
        val mime: String? = null,
        @Json(name = "content_type") val contentType: String? = null,
        @Json(name = "size_bytes") val sizeBytes: Long? = null,
        val size: Long? = null,
        @Json(name = "created_at") val createdAt: String? = null,
        val mtime: Double? = null,
        val additions: Int? = null,
        val deletions: Int? = null,
        @Json(name = "is_new") val isNew: Boolean? = null,
        @Json(name = "artifact_id") val artifactID: String? = null,
    ) {
        /** Prefers the source path and falls back to the path; blank values count as missing. */
        fun resolvePath(): String? {
            return trimToNull(sourcePath) ?: trimToNull(path)
        }

        @JsonClass(generateAdapter = true)
        data class Group(
            val key: String? = null,
            val name: String? = null,
        )

        /**
         * The value is trimmed first, and an empty result becomes null. For example, "  " gives
         * null and " a/b " gives "a/b", so resolvePath also returns trimmed text.
         */
        private companion object {
            fun trimToNull(value: String?): String? {
                val trimmed = value?.trim()
                return trimmed?.takeIf { it.isNotEmpty() }
            }
        }
    }
}
