package cache

import model.CacheScope

/**
 * A message cache scope as issued to its operations (written from D2.G_2 kinds 3 and 4): the account's scope, the key of
 * its scope row and that row's generation when issued; an operation through a handle whose generation no longer matches
 * the stored row is rejected.
 */
data class CacheScopeHandle(val scope: CacheScope, val scopeKey: String, val generation: String)
