/*
 * Immutable avatar record: url and version, plus optional id and idle state.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState

data class QbotAvatarIdentity(
    val id: String?,
    val url: String,
    val version: Long,
    val idle: QbotAvatarState?,
)
