/*
 * Stores the value it is resumed with, then calls the owner's postJson with two nulls and itself.
 */
package app.session2

class DelegatingContinuation(
    private val owner: SsoAuthClient,
) {
    private var result: Any? = null

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        return (owner::postJson as (String?, String?, Any?) -> Any?)(null, null, this)
    }
}
