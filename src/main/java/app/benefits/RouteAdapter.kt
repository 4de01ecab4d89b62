/*
 * Resolves the lazy Router on every call. Kind 0 navigates with a RouteOptions, and any other kind
 * parses a String into a Uri for handleUri.
 */
package app.benefits

import android.net.Uri
import app.navigation.RouteOptions
import app.navigation.Router
import dagger.Lazy

internal class RouteAdapter(
    private val routerProvider: Lazy<*>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (routerProvider.get() as Router).navigateWithInterceptors(value as RouteOptions)
        else -> (routerProvider.get() as Router).handleUri(Uri.parse(value as String))
    }
}
