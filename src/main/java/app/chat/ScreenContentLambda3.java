/*
 * Recomposition lambda that redraws one task item by calling ComposerScreenKt.ShowTaskItem. It
 * passes the thread, environment values, view model and callbacks captured at construction, plus
 * the composer it receives. All fifteen captured values pass straight through in constructor
 * order, and only flags is transformed.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import app.model.ConversationThread;
import app.model.RemoteEnvironment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentLambda3 implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final ConversationThread state;
    public final Function0 onLongClick;
    public final Function1 onValueChange;
    public final EnvironmentViewModel viewModel;
    public final RemoteEnvironment modifier;
    public final boolean checked;
    public final RemoteEnvironment shape;
    public final Function1 onFocus;
    public final Function1 onSwipe;
    public final Function1 onReset;
    public final Function0 onOpen;
    public final Function0 onClose;
    public final Function1 onSubmit;
    /**
     * Base change flags for ShowTaskItem. Bit 0 is combined in on each invoke, and the stored
     * value is never updated.
     */
    public final int flags;

    public ScreenContentLambda3(boolean enabled, Function0 onClick, ConversationThread state, Function0 onLongClick, Function1 onValueChange, EnvironmentViewModel viewModel, RemoteEnvironment modifier, boolean checked, RemoteEnvironment shape, Function1 onFocus, Function1 onSwipe, Function1 onReset, Function0 onOpen, Function0 onClose, Function1 onSubmit, int flags) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.state = state;
        this.onLongClick = onLongClick;
        this.onValueChange = onValueChange;
        this.viewModel = viewModel;
        this.modifier = modifier;
        this.checked = checked;
        this.shape = shape;
        this.onFocus = onFocus;
        this.onSwipe = onSwipe;
        this.onReset = onReset;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onSubmit = onSubmit;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).getClass();
        // The low bit is forced on before updateChangedFlags so the flags handed to ShowTaskItem always have
        // bit 0 set. For example, flags 6 becomes 7.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // This is a positional call. Swapping two arguments of the same type, such as modifier and
        // shape or onOpen and onClose, would still compile, so keep this order in step with the
        // constructor and ShowTaskItem.
        ComposerScreenKt.ShowTaskItem(this.enabled, this.onClick, this.state, this.onLongClick, this.onValueChange, this.viewModel, this.modifier, this.checked, this.shape, this.onFocus, this.onSwipe, this.onReset, this.onOpen, this.onClose, this.onSubmit, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
