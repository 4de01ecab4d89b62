package app.chat

/**
 * Per-user storage of the new-task composer's chosen model and of its permission mode per backend.
 */
interface ComposerPreferencesStore {
    fun clearUser(userID: String)

    fun setModelId(userId: String, modelId: String)

    fun setPermissionMode(userId: String, backendId: String, mode: String)

    fun getModelId(userId: String): String?

    fun getPermissionMode(userId: String, backendId: String): String?
}
