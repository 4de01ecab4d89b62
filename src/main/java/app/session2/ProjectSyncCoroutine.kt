/*
 * Writes a page of logical project groups into the local cache. Threads are cached first, then
 * group and membership rows inside one Room transaction, then each group's session order, and
 * finally the repository reloads from the store. Every row shares one timestamp taken at the
 * start. Threads flagged hasLocalWeb are left out of both the thread cache and the membership
 * rows.
 */
package app.session2

import app.cache.entity.CachedLogicalProjectGroupEntity
import app.cache.entity.CachedLogicalProjectMemberEntity
import app.cache2.ConversationDao
import app.model.ConversationThread
import app.model.LogicalProjectGroupsPage
import app.ui.EffectLambda
import app.session2.TaskSyncer as SyncWorker
import androidx.room.withTransaction

class ProjectSyncCoroutine(
    private val snapshot: LogicalProjectGroupsPage,
    private val store: ConversationDao,
    private val resolver: ConversationRepository3,
    private val workspaceId: String,
) {
    suspend fun run() {
        val groupSyncTime = System.currentTimeMillis()
        // Each group is paired with its filtered threads so that thread caching and membership
        // rows use the same list.
        val groupsWithThreads = snapshot.groups.map { it to it.sessions.filterNot(ConversationThread::hasLocalWeb) }
        val threads = groupsWithThreads.flatMap { it.second }
        val syncResolver = resolver.cacheOwnerKey()
        SyncWorker.cacheThreads(store, threads, groupSyncTime, null, syncResolver)
        // groupOrder is the group's position in the page, so the third group gets 2 and the page
        // order survives.
        val groups = groupsWithThreads.mapIndexed { index, pair ->
            val (group, _) = pair
            CachedLogicalProjectGroupEntity(
                scopeKey = workspaceId,
                groupKey = group.key,
                kind = group.kind.name,
                displayName = group.displayName,
                disambiguator = group.disambiguator,
                presentationJson = group.presentation?.let { SyncWorker.presentationAdapter.value.toJson(it) },
                sessionCount = group.sessionCount,
                lastSessionAt = group.lastSessionAt?.toEpochMilli(),
                groupOrder = index,
                hasMore = group.hasMore,
                cachedAt = groupSyncTime,
            )
        }
        // memberOrder restarts at 0 in every group and counts only the kept threads, so a group
        // whose first thread was filtered out starts at its second thread.
        val members = groupsWithThreads.flatMap { (group, groupThreads) ->
            groupThreads.mapIndexed { index, thread ->
                CachedLogicalProjectMemberEntity(
                    scopeKey = workspaceId,
                    groupKey = group.key,
                    threadId = thread.threadId,
                    memberOrder = index,
                )
            }
        }
        store.database.withTransaction(EffectLambda(store, workspaceId, groups, members, 2))
        // This loop reads snapshot.groups directly, so orderedSessionIDs and voiceConversations
        // are saved without the hasLocalWeb filter.
        snapshot.groups.forEach { group ->
            val groupScopeKey = resolver.buildGroupScopeKey(workspaceId, group.key)
            resolver.groupSessionStore.save(store, groupScopeKey, group.orderedSessionIDs, group.voiceConversations)
        }
        // This runs only after all writes above, so the refresh reads the new rows.
        resolver.refreshFromStore(store)
    }
}
