package app.coroutine

import app.cache2.Scope2
import app.cache2.UserCacheDaoLease
import app.chat.ChatViewModel
import app.chat.ProjectListState
import app.model.ConversationWindowBudget
import app.model.SessionScope
import app.session3.DetailPrefetchCache
import app.sync.SyncRequest
import com.alnevio.mobile.data.local.AlnevioDatabase
import java.util.UUID

/**
 * Three bodies under one name (kinds as the callers build them; written from the callers, the class no file holds):
 * - the transaction body of a message cache scope lookup (app.cache2.transactionBlock): the scope row of the key
 *   is created with a new epoch on first use, then read back as the scope under the lease; null when the row can't be
 *   read (guess: the scope table is message_cache_scopes, as the message cache's other queries name it);
 * - kind 18, ListRefresher's: the project list's first page for a scope loaded again ([ChatViewModel.refreshProjectList]);
 * - FetchJob's: fetches the session's detail through the prefetch cache (its thread and
 *   newest page within the budget, registered under the session's key, the source naming who asked) and returns the
 *   stored entry once its first page is in (guess: the plainest fetch-then-store over the prefetch cache).
 */
class ResumableSyncJob private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any? = null,
) : suspend () -> Any? {
    constructor(db: AlnevioDatabase, key: String, lease: UserCacheDaoLease) : this(0, db, key, lease)

    /** ListRefresher's form: the list [state] of [viewModel] refreshed for [scope]; the launching scope and frame slot go unused. */
    constructor(
        state: ProjectListState,
        viewModel: ChatViewModel,
        scope: SessionScope,
        @Suppress("UNUSED_PARAMETER") context: Any?,
        @Suppress("UNUSED_PARAMETER") unused: Any?,
        kind: Int,
    ) : this(kind, state, viewModel, scope)

    /** FetchJob's shape. */
    constructor(request: SyncRequest, cache: DetailPrefetchCache, source: String, budget: ConversationWindowBudget) :
        this(FETCH, request, cache, source, budget)

    /** ResourceLoader's shape: [source]'s resource loaded through [api]; the third slot goes unused. */
    constructor(source: app.parcel2.ParcelSource, api: app.account.SecondaryApi, @Suppress("UNUSED_PARAMETER") unused: Any?) :
        this(LOAD_RESOURCE, source, api, null)

    override suspend fun invoke(): Any? = when (kind) {
        LOAD_RESOURCE -> (second as app.account.SecondaryApi).loadResource((first as app.parcel2.ParcelSource).request)
        18 -> (second as ChatViewModel).refreshProjectList(first as ProjectListState, third as SessionScope)
        FETCH -> {
            val request = first as SyncRequest
            (second as DetailPrefetchCache).startPrefetch(request.sessionId, third as String, fourth as ConversationWindowBudget, request.thread)
                .firstEventsCursor.await()
        }
        else -> lookUpScope(first as AlnevioDatabase, second as String, third as UserCacheDaoLease)
    }

    private fun lookUpScope(db: AlnevioDatabase, key: String, lease: UserCacheDaoLease): Scope2? {
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT OR IGNORE INTO message_cache_scopes (scopeKey, epoch) VALUES (?, ?)", arrayOf<Any>(key, UUID.randomUUID().toString()))
        return sql.query("SELECT epoch FROM message_cache_scopes WHERE scopeKey = ?", arrayOf<Any>(key)).use { cursor ->
            if (cursor.moveToFirst()) Scope2(lease, key, cursor.getString(0)) else null
        }
    }

    private companion object {
        const val FETCH = -1
        const val LOAD_RESOURCE = -2
    }
}
