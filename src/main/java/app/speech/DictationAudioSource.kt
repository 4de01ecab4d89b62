package app.speech

/** The microphone dictation records from; invoking it releases the microphone when dictation turns off. */
fun interface DictationAudioSource {
    operator fun invoke()
}
