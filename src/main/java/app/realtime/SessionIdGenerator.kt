/*
 * Builds random session ids from one shared SecureRandom; each call's result does not depend on
 * earlier calls.
 */
package app.realtime

import java.security.SecureRandom

object SessionIdGenerator {
    private const val PREFIX_CHARS = "01234567"
    private const val CROCKFORD_CHARS = "0123456789abcdefghjkmnpqrstvwxyz"
    private const val LONG_ID_RANDOM_LENGTH = 25
    private val rng = SecureRandom()

    fun generateSessionId(): String {
        // Picks one of the eight digits 0 through 7 using rng.
        val prefixTime = PREFIX_CHARS[rng.nextInt(8)]
        val random = StringBuilder(LONG_ID_RANDOM_LENGTH)
        repeat(LONG_ID_RANDOM_LENGTH) {
            random.append(CROCKFORD_CHARS[rng.nextInt(32)])
        }
        // The result is always 29 characters: "qs_", one prefix digit and 25 symbols from a
        // 32-character alphabet.
        return "qs_$prefixTime${random}"
    }
}
