package app.chat.ui

/** A session request that holds back what it collects until [flush] sends it on (FlushSuspendLambda runs flush). */
interface SessionRequest {
    fun flush()
}
