package app.automation

import java.security.MessageDigest

/**
 * Keeps a cloud automation create from being sent twice while the outcome of the first is unknown
 * (a timeout, a dropped connection). A create is known by the fingerprint of its exact body.
 */
object CloudCreateGuard {
    /** Replies that settle a create: the server answered and did not apply it. */
    val definitiveStatusCodes: Set<Int> = (400..499).toSet() - 408

    fun fingerprint(body: String): String =
        MessageDigest.getInstance("SHA-256").digest(body.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    /** The creates of each account whose outcome is unknown. */
    class Ledger {
        private val unknown = HashSet<String>()

        fun isUnconfirmed(accountId: String, fingerprint: String): Boolean =
            synchronized(unknown) { "$accountId:$fingerprint" in unknown }

        fun markUnknown(accountId: String, fingerprint: String) {
            synchronized(unknown) { unknown.add("$accountId:$fingerprint") }
        }

        fun settle(accountId: String, fingerprint: String) {
            synchronized(unknown) { unknown.remove("$accountId:$fingerprint") }
        }

        /** Forgets every unknown create of a deleted account. */
        fun forgetAccount(accountId: String) {
            synchronized(unknown) { unknown.removeAll { it.startsWith("$accountId:") } }
        }
    }
}
