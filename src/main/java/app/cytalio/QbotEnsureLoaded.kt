/*
 * Reads the preview only when the store has no page yet.
 */
package app.cytalio

internal class QbotEnsureLoaded(
    private val store: BotListStore
) {
    suspend fun run() {
        if (store.getPage() == null) store.readPreview()
    }
}
