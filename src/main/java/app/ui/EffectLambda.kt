package app.ui

import app.cache.entity.CachedLogicalProjectGroupEntity
import app.cache.entity.CachedLogicalProjectMemberEntity
import app.cache2.ConversationDao

/**
 * A database transaction's body (ProjectSyncCoroutine's, kind 2, the one kind any file builds): the cached logical
 * project groups of [scopeKey] replaced by [groups] and their [members].
 */
class EffectLambda(
    private val dao: ConversationDao,
    private val scopeKey: String,
    private val groups: List<CachedLogicalProjectGroupEntity>,
    private val members: List<CachedLogicalProjectMemberEntity>,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        check(kind == 2) { "EffectLambda: no kind $kind" }
        dao.replaceLogicalProjectGroups(scopeKey, groups, members)
    }
}
