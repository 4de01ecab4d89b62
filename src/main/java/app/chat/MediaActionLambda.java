/*
 * Recomposition lambda that redraws the session state view through TaskListKt.showSessionState. It
 * passes the scope, view model, callbacks, modifier and three boolean flags captured at
 * construction. Every kind runs the same call, and the change mask is built from the constant 1
 * rather than from any stored value.
 */
package app.chat;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import app.model.SessionScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MediaActionLambda implements Function2 {
    public final int kind;
    public final SessionScope config;
    public final ChatViewModel viewModel;
    public final Function1 onResult;
    public final Modifier style;
    public final boolean isPlaying;
    public final boolean isMuted;
    public final boolean isEnabled;
    /**
     * Forwarded to showSessionState as a Function0 after the three flags. invoke never calls it
     * directly.
     */
    public final Function0 onFinish;

    public MediaActionLambda(SessionScope config, ChatViewModel viewModel, Function1 onResult, Modifier style, boolean isPlaying, boolean isMuted, boolean isEnabled, Function0 onFinish, int unused, int kind) {
        this.kind = kind;
        this.config = config;
        this.viewModel = viewModel;
        this.onResult = onResult;
        this.style = style;
        this.isPlaying = isPlaying;
        this.isMuted = isMuted;
        this.isEnabled = isEnabled;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerParam;
                ((Integer) changedParam).getClass();
                // The mask comes from updateChangedFlags(1) on every call, so it depends on
                // neither changed nor kind.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TaskListKt.showSessionState(this.config, this.viewModel, this.onResult, this.style, this.isPlaying, this.isMuted, this.isEnabled, this.onFinish, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer) composerParam;
                ((Integer) changedParam).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TaskListKt.showSessionState(this.config, this.viewModel, this.onResult, this.style, this.isPlaying, this.isMuted, this.isEnabled, this.onFinish, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
