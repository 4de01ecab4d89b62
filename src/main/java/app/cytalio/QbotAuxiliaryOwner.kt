/*
 * Names a bot's auxiliary data by account, base and bot, and builds storage keys from it.
 */
package app.cytalio

data class QbotAuxiliaryOwner(
    val account: String,
    val base: String,
    val bot: String,
) {
    /**
     * Segments are length-prefixed, so ("a", "b:c", "d", "x") gives
     * qbot_auxiliary_v1:1:a:3:b:c:1:d:1:x, and colons inside segments cannot make two keys
     * collide.
     */
    fun resourceKey(resource: String): String =
        listOf(account, base, bot, resource).joinToString(":", prefix = "qbot_auxiliary_v1:") { segment ->
            "${segment.length}:$segment"
        }
}
