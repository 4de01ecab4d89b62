/*
 * Scrolls the requester's attached content into view; a null rect targets the content's whole
 * bounds.
 */
package app.chat

import androidx.compose.foundation.relocation.BringIntoViewRequester

private class RefreshJob(
    private val refresher: BringIntoViewRequester,
) {
    suspend fun run() {
        this.refresher.bringIntoView(rect = null)
    }
}
