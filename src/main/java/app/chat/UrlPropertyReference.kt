/*
 * Gives Java callers a static get that returns a citation source's url.
 */
package app.chat

internal object UrlPropertyReference {
    @JvmStatic
    @JvmName("get")
    fun get(source: ConversationCitationSource): String {
        return source.url
    }
}
