/*
 * Coroutine body that applies an avatar selection to two Compose states. Unless the expanded state
 * is already true and keepExpanded is set, it sets expanded to false and stores the captured
 * selection.
 */
package app.cytalio;

import kotlin.ResultKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class ThemeStateWriter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState expandedState;
    public final androidx.compose.runtime.MutableState selectionState;
    public final boolean keepExpanded;
    public final QbotAvatarSelection selection;

    public ThemeStateWriter(boolean z, QbotAvatarSelection avatarSelection, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.keepExpanded = z;
        this.selection = avatarSelection;
        this.expandedState = mutableState;
        this.selectionState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((ThemeStateWriter) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ThemeStateWriter(this.keepExpanded, this.selection, this.expandedState, this.selectionState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure, before either state is touched.
        ResultKt.throwOnFailure(obj);
        ProvidableCompositionLocal local = AvatarDefaults.local;
        // Case by case: expanded false means both writes happen. Expanded true with keepExpanded
        // false also means both writes happen. Expanded true with keepExpanded true leaves both
        // states as they were.
        if (!((Boolean) this.expandedState.getValue()).booleanValue() || !this.keepExpanded) {
            // Expanded is set to false before the selection is written; both are snapshot state
            // writes that composition observes.
            this.expandedState.setValue(Boolean.FALSE);
            this.selectionState.setValue(this.selection);
        }
        return kotlin.Unit.INSTANCE;
    }
}
