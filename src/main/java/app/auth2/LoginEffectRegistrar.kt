/*
 * Builds the login content callback and opens it through TabLauncher when the effect enters
 * composition, then gives Compose a dispose action for the same controller, scope and session tag.
 * The focus state is shared by the end callback and the content lambda. The other states are
 * passed unchanged into LoginContentLambda.
 */
package app.auth2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.navigation.NavScope
import app.navigation.NavigationController
import app.ui.DeferredCallback
import app.ui.StateAction
import app.ui.TabLauncher
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString


// DisposableEffect body: opens the login content and returns its dispose handle.
class LoginEffectRegistrar(
    private val startNanos: Long,
    private val scope: NavigationController,
    private val actions: NavScope,
    private val focusedState: MutableState<() -> Unit>,
    private val keyboardState: MutableState<Any?>,
    private val imeState: State<AnnotatedString>,
    private val scrollState: State<Color>,
    private val contentState: State<Color>,
    private val footerState: State<Color>,
    private val errorState: State<() -> Unit>,
    private val sessionTag: String,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val onEndCallback = StateAction(focusedState, 12)
        val lambda = LoginContentLambda(
            startNanos,
            scope,
            actions,
            focusedState,
            keyboardState,
            imeState,
            scrollState,
            contentState,
            footerState,
            errorState,
            sessionTag,
        )
        // Both callbacks are wrapped in new lambdas, so the objects built above run only when the
        // launcher invokes them.
        TabLauncher.openTab(
            scope,
            sessionTag,
            actions,
            { onEndCallback() },
            { lambda() }
        )
        // Disposal uses the same scope, actions and session tag as the open call above.
        return effectScope.onDispose(DeferredCallback(scope, actions, sessionTag, 3)::run)
    }
}
