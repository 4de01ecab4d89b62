package app.liveactivity

/** Whether a generation's notification id is free or already held by another active activity. */
sealed interface NumericIdCheck

/** Another active activity holds the same notification id. */
object IdCollision : NumericIdCheck

/** The notification id [numericId] is free for this generation. */
data class IdAvailable(val numericId: Int) : NumericIdCheck
