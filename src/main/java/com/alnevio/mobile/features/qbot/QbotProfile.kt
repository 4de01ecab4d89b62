/*
 * Describes a bot profile with a display name, avatar list and per-avatar states, decoded from
 * JSON with defaults for every field but botId. validate checks the id, the version and the avatar
 * ids using require, which throws IllegalArgumentException at the first failed check. execute does
 * nothing.
 */
package com.alnevio.mobile.features.qbot

import app.cytalio.Disposable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotProfile(
    @param:Json(name = "bot_id") val botId: String,
    @param:Json(name = "display_name") val name: String = "",
    @param:Json(name = "avatar_id") val avatarId: String? = null,
    @param:Json(name = "avatar_url") val avatarUrl: String = "",
    val version: Long = 0L,
    val avatars: List<QbotAvatar>? = null,
    @param:Json(name = "avatar_states") val avatarStates: Map<String, QbotAvatarState>? = null,
    @param:Json(name = "default_avatar_id") val defaultAvatarId: String? = null
) : Disposable {
    /** The bot's id, under the name the avatar composables key on. */
    val id: String get() = botId

    fun validate() {
        require(botId.isNotBlank() && version >= 0)
        // 验证 avatars 列表
        if (!avatars.isNullOrEmpty()) {
            require(avatars.all { !it.id.isNullOrBlank() })
        }
        // 验证 avatars 中 id 的唯一性
        if (avatars != null) {
            // Duplicate ids make the set smaller than the list; for example ids a, b, a give a set
            // of 2 against 3 entries and fail. An empty list passes.
            require(
                avatars.map { it.id }.toSet().size == avatars.size
            )
        }
    }
    override fun execute() {}
}
