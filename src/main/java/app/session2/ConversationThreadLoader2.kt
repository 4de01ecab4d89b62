package app.session2

import app.cache2.ConversationDao
import app.core.AppUtils
import app.model.AllDevice
import app.model.CliDevice
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.IdeDevice
import app.model.ScopeAll
import app.model.ScopeNone
import app.model.ScopeStateFallback
import app.model.ScopeStateOverride
import app.model.ScopeStatePreparing
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.model.SessionScope
import app.scopes.ScopeUtils

class ConversationThreadLoader2(private val scope: SessionScope, private val environment: EnvironmentType, private val mapper: ChatMonitor) {
    suspend operator fun invoke(dao: ConversationDao): List<ConversationThread>? {
        // 依次按旧主机名、远程设备、环境 ID 查询，都没有时按环境类型查询。
        val rows = (ScopeUtils.legacyHostnameKey(scope)?.let { dao.getThreadsForHostname(it) }
            ?: ScopeUtils.remoteDeviceId(scope)?.let { dao.getThreadsForRemoteDevice(it) }
            ?: when (scope) {
                is AllDevice -> AppUtils.trimNonEmpty(scope.environmentIds)
                is IdeDevice -> AppUtils.trimNonEmpty(scope.environmentIds)
                is ScopeStatePreparing -> AppUtils.trimNonEmpty(scope.environmentIds)
                is CliDevice -> AppUtils.trimNonEmpty(scope.environmentIds)
                else -> null
            }?.let { dao.getThreadsByEnvironmentIds(it) }
            ?: run {
                // Throws if the environment is unsupported and no earlier lookup applied.
                require(environment.isSupported())
                (when {
                    // An empty type list is passed for ScopeAll.
                    scope == ScopeAll -> emptyList()
                    scope == ScopeNone -> listOf("CLOUD", environment.name, "EDITOR_AGENT", "BRIDGE")
                    scope == ScopeStateOverride -> listOf("CLOUD")
                    scope == ScopeStateReadOnly -> listOf(environment.name)
                    scope == ScopeStateWaiting -> listOf("EDITOR_AGENT")
                    scope == ScopeStateFallback -> listOf("BRIDGE")
                    // Device scopes reach here only when their environment id is blank, and they
                    // yield no threads.
                    scope is AllDevice || scope is IdeDevice || scope is ScopeStatePreparing || scope is CliDevice -> null
                    else -> throw NoWhenBranchMatchedException() })?.let { dao.getThreads(it) } ?: emptyList()
            }).takeUnless { it.isEmpty() } ?: return null
        // Threads with the "qas:" prefix and threads with a local web part are dropped; null is
        // returned instead of an empty list.
        return AppUtils.filterThreadsForEnvironment(rows.filterNot { it.id.startsWith("qas:") }.map { mapper.toConversationThread(it) }.filterNot { it.hasLocalWeb }, environment).ifEmpty { null }
    }
}
