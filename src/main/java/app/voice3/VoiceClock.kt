package app.voice3

/** The clock the voice repositories read, in epoch milliseconds; tests may hand in their own. */
fun interface VoiceClock {
    fun nowEpochMs(): Long
}

/** The system wall clock. */
object SystemVoiceClock : VoiceClock {
    override fun nowEpochMs(): Long = System.currentTimeMillis()
}
