package app.session2

import app.cache.entity.CachedConversationThreadEntity
import app.model.SessionScope
import app.model.VoiceHistoryConversation
import com.alnevio.mobile.domain.entities.LogicalProjectPresentation
import com.squareup.moshi.JsonAdapter

// The names LogicalGroupLoader (the grouped list's cached page) reads the cache by; the
// rows are the ones ProjectSyncCoroutine writes (SessionRepository.cacheProjectGroups).

/** The adapter the group rows' presentation JSON was written with ([TaskSyncer.presentationAdapter]). */
internal val presentationAdapter: JsonAdapter<LogicalProjectPresentation> get() = TaskSyncer.presentationAdapter.value

/** The cache key of [scope]'s groups, [includeHidden] being the query's online filter (the key the sync wrote them under). */
fun ChatMonitor.scopeKeyFor(scope: SessionScope, includeHidden: Boolean): String = logicalGroupsScopeKey(scope, includeHidden)

/** Each group's stored member order (the session list windows ProjectSyncCoroutine saves per group). */
val ChatMonitor.orderStore: SessionWindowRepository get() = conversationRepository.groupSessionStore

/** The window key of group [groupKey]'s member order within [scopeKey]. */
fun ChatMonitor.orderKeyFor(scopeKey: String, groupKey: String): String = conversationRepository.buildGroupScopeKey(scopeKey, groupKey)

/** [SessionWindowRepository.findWindowsForQuery] under the loader's name. */
suspend fun SessionWindowRepository.load(dao: app.cache2.ConversationDao, queryKey: String): MemberGroup? = findWindowsForQuery(dao, queryKey)

/** A stored group window's remote sessions (its voice conversations). */
val MemberGroup.sessions: List<VoiceHistoryConversation> get() = conversations

/** A pinned remote session is listed with the pinned ones, not in its group (as the group's local threads). */
val VoiceHistoryConversation.isHidden: Boolean get() = isPinned

/** An archived remote session has left the list (as the group's archived local threads). */
val VoiceHistoryConversation.isRemoved: Boolean get() = isArchived

/** A cached thread row's id as the group members name it. */
val CachedConversationThreadEntity.threadId: String get() = id

/** The cached thread's remote device. */
val CachedConversationThreadEntity.remoteDeviceId: String? get() = remoteDeviceID
