package app.chat.ui

/** A session request that holds back what it collects until [flush] sends it on (FlushSuspendLambda runs flush). */
interface SessionRequest {
    fun flush()

    /** What the session can take now (the system share's landing reads whether the cloud product is open). */
    fun current(): SessionRequestState

    /** Closes the sheet the request stands for (app.ui3.DismissListener runs it on any destination change). */
    fun dismiss()
}

/** A session's state as a landing share reads it: whether a new cloud task can be started. */
data class SessionRequestState(val cloudAvailable: Boolean)
