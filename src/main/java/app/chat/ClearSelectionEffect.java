package app.chat;

import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that clears the selection state to null once, only when it is set, the view is
 * neither read-only nor locked, and nothing is expanded or pinned.
 */
public final class ClearSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $isLocked;
    public final boolean $isReadOnly;
    public final MutableState $isExpanded$delegate;
    public final MutableState $isPinned$delegate;
    public final MutableState $selectionState$delegate;

    /**
     * The first two booleans arrive in the opposite order to the field declarations: z is
     * read-only and z2 is locked.
     */
    public ClearSelectionEffect(boolean z, boolean z2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$isReadOnly = z;
        this.$isLocked = z2;
        this.$selectionState$delegate = mutableState;
        this.$isExpanded$delegate = mutableState2;
        this.$isPinned$delegate = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ClearSelectionEffect) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh copy that carries the captured flags and state holders, so one
        // instance can be started more than once.
        return new ClearSelectionEffect(this.$isReadOnly, this.$isLocked, this.$selectionState$delegate, this.$isExpanded$delegate, this.$isPinned$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        IconGlyph iconGlyph = ChatButtons.INSTANCE.getTodoIcon();
        // A null selection is left untouched. Expanded or pinned state keeps the current
        // selection.
        if (((Boolean) this.$selectionState$delegate.getValue()) != null && !this.$isReadOnly && !this.$isLocked && !((Boolean) this.$isExpanded$delegate.getValue()).booleanValue() && !((Boolean) this.$isPinned$delegate.getValue()).booleanValue()) {
            this.$selectionState$delegate.setValue((Object) null);
        }
        return Unit.INSTANCE;
    }
}
