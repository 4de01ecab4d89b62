package app.model

/**
 * Target of a bot push: the link it opens and the business id it belongs to.
 */
data class MobilePushConfig(
    val jumpLink: String,
    val bizId: String,
) {
    /** The link the notification opens. */
    val link: String
        get() = jumpLink

    /**
     * This config with trimmed values when its link opens in the given scheme and it names a
     * business id; null when it has no target there.
     */
    fun forScheme(scheme: String): MobilePushConfig? {
        val link = jumpLink.trim()
        val id = bizId.trim()
        if (id.isEmpty() || !link.startsWith("$scheme://", ignoreCase = true)) {
            return null
        }
        return MobilePushConfig(link, id)
    }
}
