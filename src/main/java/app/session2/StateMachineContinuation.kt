/*
 * Calls the owner's requestToken with four null arguments through an untyped cast.
 */
package app.session2

class StateMachineContinuation(private val owner: SsoAuthClient) {

    suspend fun resume() {
        (owner::requestToken as suspend (Any?, Any?, Any?, Any?) -> Any?)(null, null, null, null)
    }

}
