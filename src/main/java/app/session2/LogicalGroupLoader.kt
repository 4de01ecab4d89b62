/*
 * Builds the page of project groups for a session scope from cached rows. Group rows, memberships
 * and threads are loaded by scope key. Threads are filtered by device and converted once, then
 * attached to each group in member order. A group is kept locally only if some of its threads pass
 * the pin, archive, local-web and environment filters. A second pass over the group rows merges in
 * the remote sessions and ordering saved in the monitor's order store. Groups left with no
 * sessions on either side are dropped.
 */
package app.session2

import app.cache.entity.CachedConversationThreadEntity
import app.cache2.ConversationDao
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.LogicalProjectGroup
import app.model.LogicalProjectGroupsPage
import app.model.ProjectKind
import app.model.SessionScope
import app.core.AppUtils
import java.time.Instant

class LogicalGroupLoader(private val monitor: ChatMonitor, private val scope: SessionScope, private val includeHidden: Boolean, private val filter: EnvironmentType) {
    suspend fun load(dao: ConversationDao): LogicalProjectGroupsPage? {
        val key = monitor.scopeKeyFor(scope, includeHidden)
        val entities = dao.loadScopeGroups(key)
        // A scope with no group rows gives null, not an empty page.
        if (entities.isEmpty()) {
            return null
        }
        val memberships = dao.loadScopeGroupEntries(key)
        // Duplicates are removed so each thread is fetched once even if it belongs to several
        // groups.
        val threadIds = memberships.map { entity -> entity.threadId }.distinct()
        // Only threads of the current device are kept when a device is selected.
        val threads: Map<String, ConversationThread> = if (threadIds.isEmpty()) emptyMap() else dao.getThreadsByIds(threadIds).filter { entity -> monitor.currentDeviceId == null || entity.remoteDeviceId == monitor.currentDeviceId }.associateBy(
            CachedConversationThreadEntity::threadId, monitor::toConversationThread
        )
        // Sorting before groupBy keeps member order inside each group, since groupBy keeps the
        // order in which it meets entries.
        val groups = memberships.sortedBy { entity -> entity.memberOrder }.groupBy { entity ->
            kotlin.Pair(
                entity.scopeKey,
                entity.groupKey
            )
        }
        // A row whose kind does not parse, or whose filtered session list is empty, gives no
        // entry, because return@let null leaves the whole let.
        val groupsByKey = entities.sortedBy { entity -> entity.groupOrder }.mapNotNull { entity ->
            runCatching { ProjectKind.valueOf(entity.kind) }.getOrNull()?.let { kind ->
                LogicalProjectGroup(
                    entity.groupKey,
                    kind,
                    entity.displayName,
                    entity.sessionCount,
                    entity.lastSessionAt?.let(Instant::ofEpochMilli),
                    AppUtils.filterThreadsForEnvironment(
                        (groups[Pair(
                            entity.scopeKey,
                            entity.groupKey
                        )].orEmpty()).mapNotNull { member -> threads[member.threadId] }.filter { session ->
                            !session.isPinned && !session.isArchived && !session.hasLocalWeb
                        }, filter
                    ).takeIf(List<*>::isNotEmpty) ?: return@let null,
                    false,
                    entity.disambiguator,
                    entity.presentationJson?.let { json ->
                        runCatching {
                            // Presentation JSON that fails to parse becomes null instead of
                            // failing the group.
                            presentationAdapter.fromJson(json)
                        }.getOrNull()
                    })
            }
        }.associateBy(LogicalProjectGroup::key)
        val result = ArrayList<LogicalProjectGroup>()
        // This pass follows the order the DAO returned the rows in, not groupOrder.
        for (entity in entities) {
            val saved = monitor.orderStore.load(dao, monitor.orderKeyFor(key, entity.groupKey))
            // Saved sessions marked hidden or removed are not used.
            val remoteSessions = saved?.sessions.orEmpty().filter { session -> !session.isHidden && !session.isRemoved }
            val existing = groupsByKey[entity.groupKey]
            val localSessions = existing?.sessions.orEmpty()
            val group = if (localSessions.isEmpty() && remoteSessions.isEmpty()) {
                null
            } else {
                // The IDs of local and remote sessions together decide which entries of a stored
                // order are kept.
                val knownIds = (localSessions.map { session -> session.id } + remoteSessions.map { session -> session.id }).toSet()
                // A group with only remote sessions is rebuilt from its row with an empty local
                // list; a row with an unknown kind is skipped.
                val base = existing ?: LogicalProjectGroup(
                    entity.groupKey,
                    runCatching { ProjectKind.valueOf(entity.kind) }.getOrNull() ?: continue,
                    entity.displayName,
                    entity.sessionCount,
                    entity.lastSessionAt?.let(Instant::ofEpochMilli),
                    emptyList(),
                    false,
                    entity.disambiguator
                )
                // A stored order is limited to known sessions; without one the local order is used.
                val orderedIds = saved?.orderedIds?.filter { id -> id in knownIds } ?: localSessions.map { session -> session.id }
                // Example: local IDs [a, b], remote [c] and stored order [c, x, a] give
                // orderedSessionIDs [c, a], since x is unknown.
                base.copy(voiceConversations = remoteSessions, orderedSessionIDs = orderedIds)
            }
            if (group != null) {
                result.add(group)
            }
        }
        // Every group built above goes into one page.
        return LogicalProjectGroupsPage(result, false, 0, true)
    }
}
