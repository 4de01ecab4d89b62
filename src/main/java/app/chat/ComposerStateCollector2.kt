/*
 * Turns three Compose states into a snapshot flow of triples and passes each new triple to a
 * ComposerAttachmentAnimation handler. collectLatest cancels work for an older triple when a newer
 * one arrives.
 */
package app.chat

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.animation.AnimatedFloat
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

internal class ComposerStateCollector2(
    private val firstState: State<Any?>,
    private val secondState: State<Any?>,
    private val thirdState: State<Any?>,
    private val options: AnimatedFloat,
    private val stateFlow: State<Any?>,
) {
    suspend fun collect() {
        // One BooleanRef is shared by every handler run, so its value carries over from one triple
        // to the next.
        val previousIsMeasured = Ref.BooleanRef()
        snapshotFlow {
            Triple(
                first = firstState.value,
                second = secondState.value,
                third = thirdState.value,
            )
        }.collectLatest(
            ComposerAttachmentAnimation(
                previousIsMeasured = previousIsMeasured,
                options = options,
                stateFlow = stateFlow,
            ),
        )
    }
}
