/*
 * Immutable snapshot of the profile editing screen, changed by copying. needsRefresh defaults to
 * true, so a default state is never ready.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfile
import java.io.File

data class QbotProfileState(
    val active: Boolean = false,
    val editing: Boolean = false,
    val profile: QbotProfile? = null,
    val images: FileSource? = null,
    val loading: Boolean = false,
    val changing: Boolean = false,
    val pendingAvatar: String? = null,
    val nameDraft: String? = null,
    val error: Int? = null,
    val serverError: String? = null,
    val needsRefresh: Boolean = true,
    val imageRevision: Int = 0,
    val avatarFile: File? = null,
    val avatarFiles: Map<String, File> = emptyMap()
) {
    /**
     * A null profile counts as version 0, so readiness needs an actual profile at version 1 or
     * later and no load, change or refresh outstanding.
     */
    val isReady: Boolean get() = active && editing && !loading && !changing && !needsRefresh && (profile?.version ?: 0L) >= 1L
}
