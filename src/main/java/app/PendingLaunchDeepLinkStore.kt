package app

/**
 * Holds the deep link MainActivity was launched with until a signed-in session can route it: the
 * activity stashes it (or clears it), the signed-in step takes it once, and sign-out drops it.
 * Readers and writers hold [lock].
 */
class PendingLaunchDeepLinkStore {
    val lock = Any()

    var pendingUri: String? = null

    fun setPendingDeepLink(uri: String?) {
        synchronized(lock) {
            pendingUri = uri
        }
    }
}
