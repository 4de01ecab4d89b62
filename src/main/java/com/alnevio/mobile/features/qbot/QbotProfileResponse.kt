package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A bot's profile; every field has a default, so QbotProfileResponse() is the empty profile.
 */
@JsonClass(generateAdapter = true)
data class QbotProfileResponse(
    @Json(name = "bot_id") val botId: String? = null,
    @Json(name = "display_name") val displayName: String = "",
    @Json(name = "avatar_id") val avatarId: String = "",
    @Json(name = "avatar_url") val avatarUrl: String = "",
    val version: Long = 0L,
    val status: String? = null,
    val avatars: List<QbotAvatar> = emptyList(),
    @Json(name = "default_avatar_id") val defaultAvatarId: String = "",
    @Json(name = "avatar_states") val avatarStates: Map<String, QbotAvatarState>? = null,
    val transition: String? = null,
    val pinned: Boolean? = null,
    @Json(name = "pinned_at") val pinnedAt: String? = null,
    @Json(name = "unread_count") val unreadCount: Long? = null,
    @Json(name = "marked_unread") val markedUnread: Boolean? = null,
    @Json(name = "last_activity_at") val lastActivityAt: String? = null,
    @Json(name = "last_message_preview") val lastMessagePreview: String? = null,
    @Json(name = "last_message_preview_i18n") val lastMessagePreviewI18n: Map<String, String>? = null,
)
