/*
 * Continuation used when ArtifactOwner.loadArtifacts suspends. Each resumption stores the Result,
 * sets the top bit of resultBits and calls loadArtifacts again with this object. That call can
 * read and write the mutable fields here; this class itself sets only result and resultBits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class RepoCallContinuation(
    private val owner: ArtifactOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var source: ArtifactOwner? = null
    var request: QbotArtifactRepository? = null
    var status: String? = null
    var ids: List<String>? = null
    var tags: Set<String>? = null
    var cursorRef: Ref.ObjectRef<String?>? = null
    var offset: Int = 0
    var limit: Int = 0
    var hasMore: Boolean = false
    var result: Any? = null
    var resultBits: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.resultBits = this.resultBits or Int.MIN_VALUE
        return ArtifactOwner.loadArtifacts(owner, null, 0, null, false, this)
    }
}
