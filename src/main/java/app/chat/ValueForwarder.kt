package app.chat

/** Coroutine helper for forwarding one state value into a controller method. */
internal class ValueForwarder(private val repository: SessionController) {
    /**
     * Passes the value straight to interruptTurn.
     */
    suspend fun forward(value: Boolean) = repository.connectionRepository.interruptTurn(value)
}
