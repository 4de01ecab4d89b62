/*
 * Identifies a bot by its id, as a Selectable value.
 */
package app.auth3

public data class Qbot(
    val botId: String,
) : Selectable
