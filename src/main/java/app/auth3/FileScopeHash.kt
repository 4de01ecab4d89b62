package app.auth3

import network.protocol.Navigation

/**
 * The file scope an account-deletion record keeps for [key] (AccountSnapshotSaver): the account's scope key is
 * already its SHA-256 hex (the cache scope's account key), stored as a single safe name; null when it is missing or
 * not a single name.
 */
internal fun fileScopeHash(key: String?): String? = Navigation.sanitizeRelativePath(key)
