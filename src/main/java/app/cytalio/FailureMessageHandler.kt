/*
 * Turns a failure into a screen title: the argument is cast to NavStateBuilder, its messageResId()
 * picks a string resource, that resource is resolved through AppLocalization when one was given
 * and through the Context otherwise, and the text becomes the NavigationController's title.
 */
package app.cytalio

import android.content.Context
import app.diagnostics.AppLocalization
import app.failures.messageResId
import app.navigation.NavigationController

class FailureMessageHandler(
    private val listener: NavigationController,
    private val stringResolver: AppLocalization?,
    private val context: Context,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val error = p1 as NavStateBuilder
        // Kind 0 and every other kind run the same steps and always return Unit.
        when (kind) {
            0 -> {
                val fallback = error.messageResId()
                val text = if (stringResolver != null) stringResolver.getString(fallback) else context.getString(fallback)
                listener.setTitle(text)
                return Unit
            }
            else -> {
                val fallback = error.messageResId()
                val text = if (stringResolver != null) stringResolver.getString(fallback) else context.getString(fallback)
                listener.setTitle(text)
                return Unit
            }
        }
    }
}
