/*
 * Looks up a string id in AppLocalization when it exists and gives non-null, else in the Context.
 */
package app.chat

import android.content.Context
import app.diagnostics.AppLocalization

class ResourceStringResolver(
    private val resources: AppLocalization?,
    private val context: Context,
    val mode: Int,
) : (Int) -> String {
    override fun invoke(resId: Int): String = resources?.getString(resId) ?: context.getString(resId)
}
