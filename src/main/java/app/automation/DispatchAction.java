/*
 * Re-invokes one of two ColumnLists composables with the stored repository and view model when
 * Compose calls it with a Composer. Kind 0 calls leadingContent and any other kind calls
 * trailingContent. The Integer argument is only null-checked.
 */
package app.automation;

import app.chat.ConversationAutomationTail;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.cytalio.ColumnLists;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchAction implements Function2 {
    public final int kind;
    public final ConversationAutomationTail repository;
    public final AutomationViewModel viewModel;

    public DispatchAction(ConversationAutomationTail repository, AutomationViewModel viewModel, int changedFlags, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Any kind other than 0, including a negative one, goes to trailingContent.
        switch (this.kind) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ColumnLists.leadingContent(repository, viewModel, composer, flags);
                break;
            default:
                int i = RecomposeScopeImplKt.updateChangedFlags(1);
                ColumnLists.trailingContent(repository, viewModel, composer, i);
                break;
        }
        return Unit.INSTANCE;
    }
}
