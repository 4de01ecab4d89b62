/*
 * Forwards every emission of the auth state holder to enqueueOnce.
 */
package app.auth3

internal class StoreDrainCoroutine(private val service: ShareIntentHandler) {
    /**
     * The Nothing return type means this call never returns normally and ends only through
     * cancellation or an exception.
     */
    public suspend operator fun invoke(): Nothing {
        service.auth.stateHolder.collect { tick ->
            service.enqueueOnce(tick)
        }
    }
}
