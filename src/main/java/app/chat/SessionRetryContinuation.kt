/*
 * Re-queries the editor's policy without initial settings, then refreshes the state.
 */
package app.chat

private suspend fun DeviceState.retrySessionContinuation() {
    editor.queryPolicy(null)
    refresh()
}
