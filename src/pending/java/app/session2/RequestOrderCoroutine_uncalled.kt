/*
 * Two suspend extensions on local session caches. acquireTicket checks the scope, finds or creates
 * the session row, picks the next request ordinal and records a placeholder turn before returning
 * the ticket. replaceAvatarCatalog reads and decodes the cached avatar catalog, merges it with the
 * arguments, validates ids and writes the encoded result back under the same key.
 */
package app.session2

import app.bridge.bridgeLoadViewID
import app.cache.entity.VmSessionEntity
import app.cache2.UserCacheDaoLease
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.cytalio.QbotAuxiliaryCache
import app.cytalio.QbotAuxiliaryOwner
import com.alnevio.mobile.data.local.AlnevioDatabase
import com.alnevio.mobile.features.qbot.QbotAvatar
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * 获取下一请求顺序：
 *   1. 校验当前 namespace 与 [scope] 一致，否则抛出 STALE_SCOPE。
 *   2. 会话行不存在时插入初始行。
 *   3. 已有对应页缓存时复用其 requestOrdinal，否则取 vm_turns 与 vm_cached_pages 中的最大值（无记录时为 0）。
 *   4. 以 requestOrdinal + 1 生成 ticket，并写入占位 turn 记录。
 *
 * @param scope 会话作用域（namespace + sessionID）
 * @param database 本地数据库
 * @param userCacheDaoLease user cache DAO 租约
 * @return 新获得的 ticket
 */
internal suspend fun TurnItemStore.acquireTicket(
    scope: VmHistoryScope,
    database: AlnevioDatabase,
    userCacheDaoLease: UserCacheDaoLease,
): QbotTicket {
    // 0. 作用域已过期时中止
    if (sessionIdProvider() != scope.namespace) {
        // This check runs before any database call, so a stale scope leaves the database
        // untouched.
        throw VmHistoryException(ErrorCode.STALE_SCOPE)
    }
    // 1. 会话行不存在时写入初始行
    val dao = database.vmDao()
    // On a miss, the new row gets a random viewMarker, and that value is the one the ticket
    // carries.
    val existingSession = dao.findSession(scope.namespace, scope.sessionID) ?: run {
        val created = VmSessionEntity(
            searchAccountIdentity = scope.namespace,
            localSessionID = scope.sessionID,
            hasActiveTail = false,
            continuePath = null,
            cacheEpoch = 0L,
            viewMarker = UUID.randomUUID().toString(),
            realSessionID = null,
            updatedAt = null,
        )
        dao.upsertSession(created)
        created
    }

    // 2. 读取已有页缓存
    val viewKey = bridgeLoadViewID("request_order")
    val pageCachePage = dao.findWinningPage(scope.namespace, scope.sessionID, "", 0L, viewKey)
    // 3. 确定 requestOrdinal
    val winningRequestOrdinal: Long
    // A matching page pins the ordinal, so repeated calls for that page get the same ticket
    // ordinal even after placeholder turns are added.
    if (pageCachePage != null) {
        winningRequestOrdinal = pageCachePage.requestOrdinal
    } else {
        // vm_turns 与 vm_cached_pages 中该会话的最大 requestOrdinal
        winningRequestOrdinal = dao.findMaxRequestOrdinal(scope.namespace, scope.sessionID) ?: 0L
    }
    // addExact throws ArithmeticException instead of wrapping at Long.MAX_VALUE; a stored maximum
    // of 4 gives ordinal 5, and no rows gives 1.
    val ticket = QbotTicket(
        scope,
        userCacheDaoLease,
        existingSession.viewMarker,
        Math.addExact(winningRequestOrdinal, 1L),
    )
    // 4. 写入占位 turn 记录
    val placeholderRecord = buildRecord(ticket, "", 0L, viewKey, "request_order", "", "", "", false, null, emptyList())
    dao.insertTurn(placeholderRecord)
    return ticket
}

/**
 * 合并并校验 Qbot 头像目录，编码后写回缓存。
 * [avatars] 与 [defaultAvatarId] 为空时沿用缓存中的目录值。
 * 头像 id 不能为空白，且不能重复。
 */
internal suspend fun QbotAuxiliaryCache.replaceAvatarCatalog(
    owner: QbotAuxiliaryOwner,
    accessCheck: suspend () -> Unit,
    avatars: List<QbotAvatar>?,
    defaultAvatarId: String?,
) {
    val key = owner.scopedKey("avatars")
    val cachedJson = storage.read(key)
    // No cached entry leaves cachedCatalog null, so only the arguments or the empty defaults feed
    // the merge.
    val cachedCatalog: QbotAvatarCatalog? = if (cachedJson == null) {
        null
    } else {
        withContext(Dispatchers.Default) { catalog.decode(cachedJson) }
    }
    // Access is checked after the read and decode but before anything is merged or written.
    ensureAccess(accessCheck)
    // Each field takes the argument first, then the cached value, then an empty default; avatars
    // null with cached [a, b] keeps [a, b].
    val merged = QbotAvatarCatalog(
        avatars ?: cachedCatalog?.avatars ?: emptyList(),
        defaultAvatarId ?: cachedCatalog?.defaultAvatarId ?: "",
    )
    require(merged.avatars.none { it.id.isBlank() })
    // Ids a, a, b give a set of 2 against 3 avatars, so require throws and nothing is written.
    require(merged.avatars.map { it.id }.toSet().size == merged.avatars.size)
    val encoded = encode(catalog, merged)
    runGuarded(accessCheck) { writeEntry(key, accessCheck, encoded) }
}
