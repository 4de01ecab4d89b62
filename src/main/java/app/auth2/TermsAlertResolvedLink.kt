package app.auth2

/**
 * Terms-alert link resolved to its range in the text.
 *
 * @property range Range of the link.
 * @property title Link title.
 * @property url Target URL.
 * @property mode How the link should be opened.
 */
public data class TermsAlertResolvedLink(
    public val range: Pair<Int, Int>,
    public val title: String,
    public val url: String,
    public val mode: OpenMode,
)
