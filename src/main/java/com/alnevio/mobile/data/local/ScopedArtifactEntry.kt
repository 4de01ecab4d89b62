/*
 * Describes one artifact stored locally for a session, as kept in the JSON manifest, and turns it
 * into an ArtifactLocalFile for a given File. toDescriptor builds that descriptor, and
 * parseVersion rebuilds the version token from the three flat version fields, so the version is
 * stored as plain strings rather than as a nested object.
 */
package com.alnevio.mobile.data.local

import app.model.ArtifactKeyType
import app.model.ArtifactLocalFile
import app.model.ArtifactVersionToken
import com.squareup.moshi.JsonClass
import java.io.File

@JsonClass(generateAdapter = true)
data class ScopedArtifactEntry(
    val sessionID: String,
    val sourcePath: String,
    val filename: String,
    val mimeType: String,
    val fileName: String,
    val sizeBytes: Long,
    val contentDigest: String? = null,
    val versionKind: String? = null,
    val versionPrimaryValue: String? = null,
    val versionSecondaryValue: String? = null,
    val validatedAtMillis: Long,
    val lastAccessedAtMillis: Long,
    val artifactID: String? = null,
    // The last failure recorded on the entry (ReplaceArtifactEntry clears it); not written to the stored JSON.
    val lastError: String? = null,
) {
    /**
     * The descriptor is always marked not stale and takes `filename`, not `fileName`; the size,
     * digest, timestamps and artifactID are not carried over.
     */
    fun toDescriptor(file: File): ArtifactLocalFile {
        return ArtifactLocalFile(
            localFile = file,
            filename = filename,
            sourcePath = sourcePath,
            mimeType = mimeType,
            version = parseVersion(),
            isStale = false,
        )
    }

    fun parseVersion(): ArtifactVersionToken? {
        // An unknown version kind yields no token
        val type = versionKind
            ?.let { raw -> runCatching { ArtifactKeyType.valueOf(raw) }.getOrNull() }
            ?: return null
        // A known kind without a primary value also yields null, but the secondary value may stay
        // null inside a token.
        val primary = versionPrimaryValue ?: return null
        return ArtifactVersionToken(
            kind = type,
            primaryValue = primary,
            secondaryValue = versionSecondaryValue,
        )
    }
}
