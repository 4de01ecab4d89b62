/*
 * Captures the arguments of QbotChatKt.ChatMessages so Compose can call it later as a Function2 of
 * composer and integer. invoke casts the composer, checks the integer's type and forwards every
 * captured field in constructor order.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class MainScreenLambda implements Function2<Object, Object, Object> {
    public final QbotConversationState state;
    public final Function1 callback;
    public final boolean atBottom;
    public final Modifier modifier;
    public final QbotPanelState panelState;
    public final float spacing;
    public final QbotConversationViewModel viewModel;
    public final boolean isExpanded;
    public final KeyboardInsetsTracker insetsTracker;


    public MainScreenLambda(QbotConversationState state, QbotConversationViewModel viewModel, Function1 callback, QbotPanelState panelState, Modifier modifier, boolean isExpanded, boolean atBottom, float spacing, KeyboardInsetsTracker tracker, int changed) {
        this.state = state;
        this.viewModel = viewModel;
        this.callback = callback;
        this.panelState = panelState;
        this.modifier = modifier;
        this.isExpanded = isExpanded;
        this.atBottom = atBottom;
        this.spacing = spacing;
        this.insetsTracker = tracker;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        // updateChangedFlags receives the constant 1, so no earlier changed bits are carried into
        // the call.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(1);

        // Arguments follow constructor order, not field declaration order: state, view model,
        // callback, panel state, modifier, expanded, bottom, spacing, tracker.
        QbotChatKt.ChatMessages(this.state, this.viewModel, this.callback, this.panelState, this.modifier, this.isExpanded, this.atBottom, this.spacing, this.insetsTracker, composer, $changed);
        return Unit.INSTANCE;
    }
}
