// Mode 1 of ComposerEffect (app/chat/ComposerEffect.kt): resetAndLoad over ComposerEnvironmentHost,
// ComposerEnvironmentModel, ConversationComposerGitViewModel and app.platform.ComposerPlatformController, which no
// file holds; moved here line for line, out of the build. Modes 0 and the default stay.
package app.chat

import app.model.ConversationThread
import app.platform.ComposerPlatformController

private fun composerEffectPiece(mode: Int, target: Any, linkedValue: Any, sideValue: Any?, contextValue: Any?, value: Any) {
        when (mode) {
            // Mode 1 expects value to be a ConversationThread.
            1 -> {
                resetAndLoad(
                    target as ComposerEnvironmentHost,
                    linkedValue as ComposerEnvironmentModel,
                    sideValue as ConversationComposerGitViewModel,
                    contextValue as ComposerPlatformController,
                    textState,
                    selectionState,
                    requestCounter,
                    pendingRevision,
                    listenerState,
                    outputState,
                    value as ConversationThread
                )
            }
        }
}
