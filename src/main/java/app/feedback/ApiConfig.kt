package app.feedback

/**
 * The signed-in user the feedback and crash uploads go out as: the account's id, name, email and organization, and the
 * access token that signs the uploads (null for a report sent without one).
 */
class UserInfo(
    val userId: String,
    val name: String?,
    val email: String?,
    val token: String?,
    val orgId: String?,
) {
    /** The user id, as the signed requests name it. */
    @JvmField
    val uid: String = userId

    /** The access token the signed requests carry. */
    @JvmField
    val securityOAuthToken: String? = token

    val authToken: String?
        get() = token
}

/**
 * Where and as whom [FeedbackApi] uploads: the signed-in [user] (null when signed out), the feedback service's
 * [baseUrl] and this device's [machineId]. The feedback screen and the crash uploader set it before any upload.
 */
class ApiConfig(
    @JvmField val user: UserInfo?,
    val baseUrl: String,
    val machineId: String,
) {
    /** The same user, as the upload policy request reads it. */
    @JvmField
    val userInfo: UserInfo? = user

    /** The client platform the uploads name in their "ide_type" field and X-IDE-Platform header. */
    val idePlatform: String
        get() = "android"
}
