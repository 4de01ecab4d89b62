package app.chat

/**
 * What the GitHub picker syncs when it regains focus (FocusSyncCoroutine): the account's access and its repositories,
 * or the selected target. Written from the coroutine's two branches: no file declares it.
 */
enum class GitHubSyncMode { ACCESS, TARGET }
