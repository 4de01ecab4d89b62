/*
 * Resumes a suspended refreshItems call by holding its locals in fields between suspensions.
 * invokeSuspend stores the resume result and sets the high bit of flags2, so refreshItems can tell
 * a resumed call from a fresh one. It then calls refreshItems again with null for the first two
 * arguments and this continuation as the third.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session2

import app.cache.entity.CacheEntry
import app.cache.entity.VmCachedPageEntity
import app.cache2.VmDao
import kotlin.jvm.internal.Ref

/**
 * Continuation state for [TurnItemStore.refreshItems].
 */
internal class CacheLookupContinuation2(
    private val owner: TurnItemStore,
    completion: kotlin.coroutines.jvm.internal.ContinuationImpl,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(completion) {
    var dao: VmDao? = null
    var cacheSource: TurnItemStore? = null
    var cachedPage: VmCachedPageEntity? = null
    var headerRef: Ref.ObjectRef<*>? = null
    var entry: CacheEntry? = null
    var etagRef: Ref.ObjectRef<*>? = null
    var offsets: List<Long>? = null
    var offsetIndex: Int = 0
    var intRef: Ref.IntRef? = null
    var chunkCount: Int = 0
    var pending: Pair<*, *>? = null
    var result: Any? = null
    var flags2: Int = 0

    override fun invokeSuspend(result2: Result<Any?>): Any? {
        this.result = result2
        this.flags2 = flags2 or Int.MIN_VALUE
        return (owner::refreshItems as (Any?, Any?, Any?) -> Any?)(null, null, this)
    }
}
