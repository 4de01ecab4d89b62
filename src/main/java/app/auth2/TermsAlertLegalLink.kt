package app.auth2

/**
 * Legal link shown in the terms alert, with the mode used to open it.
 */
public data class TermsAlertLegalLink(
    public val label: String?,
    public val url: String,
    public val openMode: OpenMode = OpenMode.Normal,
)
