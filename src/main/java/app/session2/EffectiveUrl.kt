/*
 * Wraps a resolved URL string as the effective case of UrlResolution.
 */
package app.session2

data class EffectiveUrl(internal val url: String) : UrlResolution {
    override fun toString(): String = "Effective(url=$url)"
}
