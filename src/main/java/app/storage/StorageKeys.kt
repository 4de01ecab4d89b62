package app.storage

import app.sellerel.AgentUiUtils

/** The scoped storage keys (a kind, then the hashed id) UserCacheEraser matches. */
object StorageKeys {
    fun scoped(kind: String, id: String): String = AgentUiUtils.uiPart(kind, id)
}
