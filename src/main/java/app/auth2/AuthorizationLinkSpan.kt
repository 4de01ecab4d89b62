/*
 * Plain value pairing a character range, start to end, with the URL it links to.
 */
package app.auth2

data class AuthorizationLinkSpan(
    public val start: Int,
    public val end: Int,
    public val url: String,
) {
    override fun toString(): String = "StartupAuthorizationLinkSpan(start=$start, end=$end, url=$url)"
}
