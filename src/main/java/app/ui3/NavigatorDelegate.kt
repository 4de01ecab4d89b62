/*
 * Wraps another NavigationEntry and forwards getRoute, navigate and pop to it unchanged.
 * getInterceptor is not forwarded: it returns this wrapper's own TransitionResolver(1), created
 * once per wrapper, so repeated calls on the same wrapper get the same instance.
 */
package app.ui3

import app.navigation.Interceptor
import app.navigation.NavigationEntry
import app.navigation.TransitionResolver

class NavigatorDelegate(private val delegate: NavigationEntry) : NavigationEntry {
    private val interceptor = TransitionResolver(1)

    override fun getInterceptor(): Interceptor {
        return this.interceptor
    }

    override fun getRoute(): String {
        return this.delegate.getRoute()
    }

    override fun navigate(name: String, param: Map<String, Any?>) {
        this.delegate.navigate(name, param)
    }

    override fun pop() {
        this.delegate.pop()
    }
}
