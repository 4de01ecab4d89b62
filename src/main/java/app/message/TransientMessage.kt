package app.message

/** A message shown for a while (autoReleaseTimer clears it after three seconds unless a newer one, with another [id], replaced it). */
data class TransientMessage(val id: Long)
