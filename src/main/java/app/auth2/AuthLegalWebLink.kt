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
)
