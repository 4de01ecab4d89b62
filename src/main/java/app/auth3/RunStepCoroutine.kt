/*
 * Takes the signed-in user's id from the runner's session and passes it to the suspending action.
 */
package app.auth3

internal class RunStepCoroutine(private val action: suspend (String) -> Unit, private val runner: SignedIn) {
    public suspend operator fun invoke() {
        val session = runner.session
        val user = session.user
        val userId = user.id
        action.invoke(userId)
    }
}
