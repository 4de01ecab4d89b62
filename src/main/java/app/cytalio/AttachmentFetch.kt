/*
 * Forwards a fetch request and its event callback unchanged to performAction.
 */
package app.cytalio

internal suspend fun BotListStore.fetch(
    rawUrl: String,
    state: MenuAction,
    onEvent: (String) -> Unit
) {
    performAction(rawUrl, state, onEvent)
}
