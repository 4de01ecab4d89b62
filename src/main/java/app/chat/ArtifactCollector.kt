/*
 * Watches the label's scroll-in-progress flag and hands each distinct change to an AnchorSettler,
 * together with the session, client, token, policy, the Boolean scope state and both artifact
 * states.
 */
package app.chat
import app.session3.WindowPositioner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ArtifactCollector(
    private val label: LazyKeyProvider,
    private val session: WindowPositioner,
    private val client: String,
    private val token: MutableState<Any?>,
    private val policy: SessionController,
    private val scope: State<Boolean>,
    private val artifacts: MutableState<Any?>,
    private val primary: MutableState<Any?>
) {
    suspend fun run(scope: CoroutineScope) {
        // One flag is shared by every emission, so the settler can carry a value from one scroll
        // change to the next.
        val changed = Ref.BooleanRef()

        // this.scope is the Boolean state field; the coroutine scope parameter shadows it.
        snapshotFlow { label.isScrollInProgress }.distinctUntilChanged()
            .collect(AnchorSettler(changed, session, client, token, label, policy, this.scope, artifacts, primary))
    }
}
