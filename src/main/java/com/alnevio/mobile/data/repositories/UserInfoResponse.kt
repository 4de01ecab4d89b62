/*
 * Holds the user profile read from JSON and turns it into an AuthenticatedUser. Fields the
 * response leaves null keep the earlier user's values. The avatar may arrive under any of three
 * keys, with values of any JSON type. resolvedAvatarUrl picks the first usable string among them,
 * and toAuthenticatedUser uses it, falling back to the previous avatar.
 */
package com.alnevio.mobile.data.repositories

import app.model.AuthenticatedUser
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three avatar aliases are the only parameters with defaults. nickName, phoneNumber, isAdmin,
 * lastOrganization, isPrivacyPolicyModifiable and createdAt are kept but not carried into
 * AuthenticatedUser. Example: avatar_url 42, avatar "" and image_url "x.png" resolve to "x.png",
 * since the number fails the String cast and the blank string is skipped.
 */
@JsonClass(generateAdapter = true)
data class UserInfoResponse(
    val id: String,
    val name: String,
    val username: String,
    @Json(name = "avatar_url") val avatarUrlAlias: Any? = null,
    @Json(name = "avatar") val avatarAlias: Any? = null,
    @Json(name = "image_url") val imageUrlAlias: Any? = null,
    val email: String?,
    @Json(name = "organization_id") val organizationId: String?,
    @Json(name = "organization_name") val organizationName: String?,
    @Json(name = "is_privacy_policy_modifiable") val isPrivacyPolicyModifiable: Boolean?,
    @Json(name = "nick_name") val nickName: String?,
    @Json(name = "last_organization") val lastOrganization: String?,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "is_admin") val isAdmin: Boolean?,
    @Json(name = "staff_id") val staffId: String?,
    @Json(name = "created_at") val createdAt: String?
) {
    /** The first of the avatar aliases that holds a non-blank string. */
    val resolvedAvatarUrl: String?
        get() = listOf(avatarUrlAlias, avatarAlias, imageUrlAlias).firstNotNullOfOrNull { (it as? String)?.takeIf(String::isNotBlank) }

    /** The user this profile describes; a field the profile lacks keeps [previous]'s value. */
    fun toAuthenticatedUser(previous: AuthenticatedUser?): AuthenticatedUser =
        AuthenticatedUser(
            id = id,
            name = name,
            username = username,
            avatarURL = resolvedAvatarUrl ?: previous?.avatarURL,
            email = email ?: previous?.email,
            organizationId = organizationId ?: previous?.organizationId,
            organizationName = organizationName ?: previous?.organizationName,
            staffId = staffId ?: previous?.staffId,
        )
}
