package app.voice6

import app.voice4.StateMarker
import app.voice4.VoiceCatalogService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The owner whose `resume` the frame StateContinuation re-enters (its locals are
 * this snapshot and a [VoiceCatalogService]). [resume] reads the voice catalog with the account's credential as
 * [marker] gives it; a guess from the names and the frame's locals. Like a compiled suspend function it runs on the
 * caller's continuation.
 */
class CredentialSnapshot(private val catalog: VoiceCatalogService, private val marker: StateMarker) {
    fun resume(continuation: Continuation<Any?>): Any? =
        suspend { catalog.fetchVoices(marker) }.startCoroutineUninterceptedOrReturn(continuation)
}
