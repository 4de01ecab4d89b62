/*
 * Holds a signed-in user's profile; withAvatarUrl returns a copy that differs only in the avatar
 * URL.
 */
package app.model

data class AuthenticatedUser(
    val id: String,
    val name: String,
    val username: String,
    val avatarURL: String?,
    val email: String?,
    val organizationId: String?,
    val organizationName: String?,
    val staffId: String?
) {
    fun withAvatarUrl(avatarURL: String?): AuthenticatedUser = copy(avatarURL = avatarURL)
}
