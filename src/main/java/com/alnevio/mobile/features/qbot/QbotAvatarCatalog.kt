package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent "avatars" key gives an empty list, and an absent "default_avatar_id" gives the empty
 * string.
 */
@JsonClass(generateAdapter = true)
data class QbotAvatarCatalog(
    val avatars: List<QbotAvatar> = emptyList(),
    @Json(name = "default_avatar_id")
    val defaultAvatarId: String = "",
)
{
    companion object {
        /**
         * The avatar id to store as the catalog's default: it must be present and non-blank, as the catalog's own ids
         * must be; throws IllegalArgumentException otherwise.
         */
        fun requireValidAvatarId(avatarId: String?): String {
            require(!avatarId.isNullOrBlank()) { "invalid avatar id" }
            return avatarId
        }
    }
}
