package app.ui3

import androidx.compose.runtime.MutableState
import app.navigation.Interceptor
import app.navigation.InterceptorChain
import app.navigation.NavigationEntry
import com.alnevio.mobile.core.router.NoOpInterceptor

/**
 * Wraps a NavigationEntry and overrides `pop()` to run the current pop action.
 * [route] and [navigate] are forwarded to the original context; [interceptor] puts
 * [CredentialResponse] in front of the original context's interceptor.
 */
private class NavContextWrapper(
    private val ctx: NavigationEntry,
    private val popActionState: MutableState<() -> Unit>
) : NavigationEntry {
    override fun getRoute(): String = ctx.route
    override fun navigate(name: String, param: Map<String, Any?>) = ctx.navigate(name, param)
    /**
     * Delegates to whatever pop action the state holds at call time, so swapping the state value
     * redirects later pops without rebuilding this wrapper.
     */
    override fun pop() { popActionState.value.invoke() }
    private val interceptor: Interceptor
    override fun getInterceptor(): Interceptor = interceptor

    init {
        // CredentialResponse sits first, so it runs ahead of the original context's interceptor; a
        // null original interceptor is dropped.
        val interceptors = listOfNotNull(CredentialResponse, ctx.interceptor)
        // An empty list falls back to NoOpInterceptor rather than an empty chain.
        interceptor = if (interceptors.isEmpty()) NoOpInterceptor(0) else InterceptorChain(ArrayList(interceptors))
    }
}
