/*
 * When enabled, sends one message through the SessionController: sessionSelection if the snapshot
 * has a workspace with the selected id that is not locally creatable, otherwise FAB.
 */
package app.chat

import app.model.WorkspaceSnapshot
import kotlinx.coroutines.CoroutineScope

class TitleResolveJob(
	val enabled : Boolean,
	val state : AutomationConfig,
	val snapshot : WorkspaceSnapshot?,
	val target : SessionController,
	val sessionSelection : String,
	val FAB : String,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(p1: CoroutineScope) {
		if (enabled) {
			val id = (state.selection as? WorkspaceValue)?.workspace?.id
			// A null snapshot, or a selection that isn't a WorkspaceValue, ends up false here, so
			// FAB is sent.
			val isKnownRemote = snapshot?.alnevioWorkspaces?.any { workspace ->
				val isSameId = workspace.id == id
				isSameId && !workspace.isLocallyCreatable
			} == true
			if (isKnownRemote) {
				sessionSelection
			} else {
				FAB
			}.let { target.sendMessage(text = it) }
		}
	}
}
