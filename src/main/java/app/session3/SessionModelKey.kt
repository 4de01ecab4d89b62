package app.session3

/**
 * The last hidden-model correction of a session: the model it moved away from and the one it
 * moved to, so a later update naming the hidden model again can be ignored.
 */
data class SessionModelKey(
    val sessionId: String,
    val previousModel: String,
    val correctedModel: String,
)
