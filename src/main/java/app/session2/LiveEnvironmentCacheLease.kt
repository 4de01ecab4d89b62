package app.session2

import app.cache2.UserCacheDaoLease

/**
 * Live environment 缓存租约。
 *
 * [daoLease] user cache DAO 租约
 *
 * [snapshotLease] 关联的快照租约，可为空
 */
data class LiveEnvironmentCacheLease(
    val daoLease: UserCacheDaoLease,
    val snapshotLease: Lease?,
) {
    /** 取自 [daoLease] 的账户键，不参与 equals/hashCode */
    val cacheKey: String = daoLease.accountKey

    companion object {
        /** The account key of a signed-out session: no signed-in account's cache matches it. */
        const val LOCAL_ACCOUNT = "local"
    }
}
