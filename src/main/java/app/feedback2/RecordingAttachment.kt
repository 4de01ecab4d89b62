/*
 * Pairs a recording's Uri with an optional cache path string.
 */
package app.feedback2

import android.net.Uri

data class RecordingAttachment(
    val uri: Uri,
    val cachePath: String?,
)
