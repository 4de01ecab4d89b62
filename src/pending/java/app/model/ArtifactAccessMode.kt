package app.model

/** What the remote policy lets the user do with artifacts; value is its wire form. */
enum class ArtifactAccessMode(val value: String) {
    DISABLED("disabled"),
    VIEW_ONLY("view_only"),
    VIEW_AND_SHARE("view_and_share");

    companion object {
        fun fromValue(value: String?): ArtifactAccessMode? = entries.firstOrNull { it.value == value }
    }
}
