package app.session2

/** Outcome of looking up a user's avatar in the collaboration service. */
sealed class AvatarLookup {
    /** The service has this avatar URL for the user. */
    data class EffectiveUrl(val url: String) : AvatarLookup()

    /** The service answered and has no avatar for the user. */
    data object NullCollaboration : AvatarLookup()

    /** The lookup failed; [reason] says how (timeout, http status, error class). */
    data class InvalidResult(val reason: String) : AvatarLookup()
}
