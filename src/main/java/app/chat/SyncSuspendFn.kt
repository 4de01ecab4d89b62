package app.chat

import app.session2.EnvironmentCatalog

class SyncSuspendFn(private val kind: Int, private val repository: EnvironmentCatalog) {
    /** The order DetailPrefetchAction builds it in: the catalog, a completion never read, the kind. */
    constructor(repository: EnvironmentCatalog, completion: Any?, kind: Int) : this(kind, repository)

    suspend operator fun invoke(): Any? {
        return when (kind) {
            // Kind 0 goes straight to the network.
            0 -> repository.refreshFromNetwork()
            else -> {
                // Other kinds load from disk first when nothing is cached.
                if (repository.cachedList == null) repository.restoreFromDisk()
                repository.refreshFromNetwork()
            }
        }
    }
}
