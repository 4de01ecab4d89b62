/*
 * Runs one of two suspended jobs chosen by kind. Kind 0 loads a conversation page through the
 * repository, wraps the loader in PageListLambda and stores the page in a shared holder. Kind 1
 * prepares a registry entry and saves it to storage while holding the registry's mutex. Each
 * public constructor fixes the kind and leaves the other job's fields null, so each run method
 * dereferences only its own fields with !!.
 */
package app.session2

import app.entries.EntryRef
import app.model.VmHistoryTurn
import app.registry.EntryRegistry
import app.cache2.ConversationDao as CacheLoader
import kotlin.jvm.internal.Ref

class ResultSaveLambda private constructor(
    private val kind: Int,
    private val holder: Ref.ObjectRef<Any?>?,
    private val repository: ConversationRepository3?,
    private val cache: CacheLoader?,
    private val cursor: String?,
    private val direction: PageDirection?,
    private val loader: (suspend (CacheLoader, String) -> Pair<List<VmHistoryTurn>, Boolean>)?,
    private val previousCount: Ref.IntRef?,
    private val resultCount: Ref.IntRef?,
    private val registry: EntryRegistry?,
    private val entry: EntryRef?,
    private val name: String?,
    private val key: String?,
) {
    /**
     * Kind 0 constructor: the holder receives the loaded page, and previousCount and resultCount
     * are shared with the PageListLambda built in runResult.
     */
    constructor(
        holder: Ref.ObjectRef<Any?>,
        repository: ConversationRepository3,
        cache: CacheLoader,
        cursor: String,
        direction: PageDirection,
        loader: suspend (CacheLoader, String) -> Pair<List<VmHistoryTurn>, Boolean>,
        previousCount: Ref.IntRef,
        resultCount: Ref.IntRef,
    ) : this(0, holder, repository, cache, cursor, direction, loader, previousCount, resultCount, null, null, null, null)

    /** RunWithResultCoroutine's shape: the page read through [monitor]'s conversation rows. */
    constructor(
        holder: Ref.ObjectRef<Any?>,
        monitor: ChatMonitor,
        cache: CacheLoader,
        cursor: String,
        direction: PageDirection,
        loader: suspend (CacheLoader, String) -> Pair<List<VmHistoryTurn>, Boolean>,
        previousCount: Ref.IntRef,
        resultCount: Ref.IntRef,
    ) : this(holder, monitor.conversationRepository, cache, cursor, direction, loader, previousCount, resultCount)

    /**
     * Kind 1 constructor: only registry, entry, name and key are set.
     */
    constructor(
        registry: EntryRegistry,
        entry: EntryRef,
        name: String,
        key: String,
    ) : this(1, null, null, null, null, null, null, null, null, registry, entry, name, key)

    // Kind 0 loads a page into the holder, any other kind saves an entry under the registry lock.
    suspend fun invoke() {
        when (kind) {
            0 -> runResult()
            else -> runCleanup()
        }
    }

    suspend fun runResult() {
        // The loaded page replaces the holder's element, so the caller that owns the holder can
        // read it after invoke returns.
        holder!!.element = repository!!.loadPage(cache!!, cursor!!, direction!!, PageListLambda(loader!!, cursor, direction, previousCount!!, resultCount!!))
    }

    suspend fun runCleanup() {
        val owner = registry!!
        val lock = owner.mutex
        // The unlock in finally releases the mutex even if prepare or save throws, so later saves
        // are not blocked.
        lock.lock()
        try {
            owner.prepare(entry!!.id)
            owner.storage.save(entry.id, name!!, key!!)
        } finally {
            lock.unlock(null)
        }
    }
}
