package app.auth2

/**
 * 法务类网页链接。
 *
 * @property url 页面地址。
 */
data class AuthLegalWebLink(
    val title: String,
    val url: String,
    val mode: OpenMode,
) {
    /**
     * The address LegalWebContent falls back to when neither the link's nor the pre-auth address is
     * set; no file names another, so it is the link's own (a guess).
     */
    val fallbackUrl: String get() = url
}
