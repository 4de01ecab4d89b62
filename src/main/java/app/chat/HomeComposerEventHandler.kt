package app.chat

/** Carries out an action the home composer's entry asks for (focus, microphone, a suggestion ...). */
fun interface HomeComposerEventHandler {
    fun onEntryAction(entry: HomeComposerEntryAction)
}
