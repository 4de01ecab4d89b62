package app.voice4

/** How a dictated turn's submission ended. */
enum class DictationSubmit { Success, Failure }

/** Reports the length (in characters) of each dictated transcript that was used. */
fun interface VoiceUsageReporter {
    operator fun invoke(characters: Int)
}
