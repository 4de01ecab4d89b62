/*
 * Suspending wrapper that calls start on the given session controller.
 */
package app.chat

private suspend fun ComposerStartCoroutine(composer: SessionController) {
    composer.start()
}
