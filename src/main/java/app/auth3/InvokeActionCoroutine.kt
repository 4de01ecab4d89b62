/*
 * Wraps a suspending string action so that invoking it passes the stored tag.
 */
package app.auth3

internal class InvokeActionCoroutine(
    private val action: suspend (String) -> Unit,
    private val tag: String,
) {
    public suspend operator fun invoke() {
        action.invoke(tag)
    }
}
