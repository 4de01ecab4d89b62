/*
 * Coroutine body that, only when visible is true, runs handleReturnTap over the captured editor,
 * focus, keyboard, navigation, chat and animation state and then writes requestCode into
 * updateHandler. When visible is false it changes nothing. invoke always goes through create,
 * which copies every captured reference into a new instance before invokeSuspend runs. Because
 * updateHandler is written only after handleReturnTap returns, an exception thrown by
 * handleReturnTap leaves the stored int unchanged.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.navigation.NavHostController;

public final class EditorStateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Gates the whole body; the other fields are only read when this is true.
     */
    public final boolean visible;
    /**
     * The value written into updateHandler after the return tap has been handled.
     */
    public final int requestCode;
    public final MutableState inputState;
    public final MutableState focusState;
    public final FocusManager viewModel;
    public final SoftwareKeyboardController layoutState;
    public final MutableState textState;
    public final MutableState selectionState;
    public final NavHostController keyboardState;
    public final MutableState cursorState;
    public final MutableIntState scrollState;
    public final MutableState dragState;
    public final CoroutineScope gestureState;
    public final MutableState animationState;
    public final app.chat.ChatViewModel contentProvider;
    public final androidx.compose.animation.core.AnimationSpec stateHolder;
    public final MutableFloatState dispatcher;
    public final MutableState scopeState;
    /**
     * Receives requestCode at the end; it is not one of the values passed to handleReturnTap.
     */
    public final MutableIntState updateHandler;

    public EditorStateSuspendLambda(boolean z, int i, MutableState mutableState, MutableState mutableState2, FocusManager modifierHolder, SoftwareKeyboardController z1_2, MutableState mutableState3, MutableState mutableState4, NavHostController navController, MutableState mutableState5, MutableIntState progressBar, MutableState mutableState6, CoroutineScope coroutineScope, MutableState mutableState7, app.chat.ChatViewModel chatStateHolder, androidx.compose.animation.core.AnimationSpec pageState, MutableFloatState floatState, MutableState mutableState8, MutableIntState progressBar2, Continuation continuation) {
        super(2, continuation);
        this.visible = z;
        this.requestCode = i;
        this.inputState = mutableState;
        this.focusState = mutableState2;
        this.viewModel = modifierHolder;
        this.layoutState = z1_2;
        this.textState = mutableState3;
        this.selectionState = mutableState4;
        this.keyboardState = navController;
        this.cursorState = mutableState5;
        this.scrollState = progressBar;
        this.dragState = mutableState6;
        this.gestureState = coroutineScope;
        this.animationState = mutableState7;
        this.contentProvider = chatStateHolder;
        this.stateHolder = pageState;
        this.dispatcher = floatState;
        this.scopeState = mutableState8;
        this.updateHandler = progressBar2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorStateSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arguments must follow the constructor's parameter order. Many neighbours are
        // MutableState, so a swapped pair would still compile but would wire the wrong state into
        // handleReturnTap.
        return new EditorStateSuspendLambda(this.visible, this.requestCode, this.inputState, this.focusState, this.viewModel, this.layoutState, this.textState, this.selectionState, this.keyboardState, this.cursorState, this.scrollState, this.dragState, this.gestureState, this.animationState, this.contentProvider, this.stateHolder, this.dispatcher, this.scopeState, this.updateHandler, continuation);
    }

    /**
     * Nothing here suspends, so the block finishes in a single step after ResultKt.throwOnFailure checks the
     * resumed value.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.visible) {
            // Sixteen captured values go to handleReturnTap. visible, requestCode and
            // updateHandler are used only by this method.
            app.ui3.HomeScreenKt.handleReturnTap(this.inputState, this.focusState, this.viewModel, this.layoutState, this.textState, this.selectionState, this.keyboardState, this.cursorState, this.scrollState, this.dragState, this.gestureState, this.animationState, this.contentProvider, this.stateHolder, this.dispatcher, this.scopeState);
            // Example: with requestCode 3, updateHandler's int becomes 3 once handleReturnTap has
            // returned.
            this.updateHandler.setIntValue(this.requestCode);
        }
        return Unit.INSTANCE;
    }
}
