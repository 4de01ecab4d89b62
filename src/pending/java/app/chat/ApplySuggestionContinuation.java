package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;

/**
 * Applies a home suggestion once the highlight is set. Each gate that fails stops the suggestion
 * without side effects beyond its log.
 */
public final class ApplySuggestionContinuation extends bc.SuspendLambda implements jc.Function2 {
    public final boolean $highlight;
    public final HomeComposerEntryAction $binding;
    public final O0.MutableState $action;
    public final O0.MutableState $callback;
    public final O0.MutableState $entry;

    public ApplySuggestionContinuation(boolean z7, HomeComposerEntryAction homeComposerEntryAction, O0.MutableState mutableState, O0.MutableState mutableState2, O0.MutableState mutableState3, Zb.Continuation continuation) {
        super(2, continuation);
        this.$highlight = z7;
        this.$binding = homeComposerEntryAction;
        this.$action = mutableState;
        this.$callback = mutableState2;
        this.$entry = mutableState3;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        Bd.CoroutineScope coroutineScope = (Bd.CoroutineScope) obj;
        ApplySuggestionContinuation applySuggestionContinuation = (ApplySuggestionContinuation) k((Zb.Continuation) obj2, coroutineScope);
        Vb.Unit unit = Vb.Unit.INSTANCE;
        applySuggestionContinuation.n(unit);
        return unit;
    }

    @Override
    public final Zb.Continuation k(Zb.Continuation continuation, Object obj) {
        return new ApplySuggestionContinuation(this.$highlight, this.$binding, this.$action, this.$callback, this.$entry, continuation);
    }

    @Override
    public final Object n(Object obj) {
        HomeComposerEntryAction homeComposerEntryAction;
        V6.g_2.H(obj);
        if (this.$highlight && (homeComposerEntryAction = this.$binding) != null) {
            HomeComposerBinding homeComposerBinding = (HomeComposerBinding) this.$action.getValue();
            if (homeComposerBinding != null) {
                // A target is computed only for realtime voice actions; otherwise null is passed
                // on.
                NewTaskTarget newTaskTarget = homeComposerEntryAction.action == InputControl.REALTIME_VOICE ? (NewTaskTarget) homeComposerBinding.cancelled.invoke(((jc.Function0) this.$callback.getValue()).invoke()) : null;
                // If closed returns false, the apply stops silently.
                if (!((Boolean) homeComposerBinding.closed.invoke(homeComposerEntryAction.id)).booleanValue()) {
                    return Vb.Unit.INSTANCE;
                }
                String str = homeComposerEntryAction.data;
                // A data payload that does not reload counts as a changed draft, so the apply is
                // abandoned and logged.
                if (str != null && !((Boolean) homeComposerBinding.reloadIfNeeded.invoke(str)).booleanValue()) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "home_empty action=apply_suggestion result=draft_changed", null);
                    return Vb.Unit.INSTANCE;
                }
                ((jc.Function2) this.$entry.getValue()).invoke(homeComposerEntryAction, newTaskTarget);
                return Vb.Unit.INSTANCE;
            }
            return Vb.Unit.INSTANCE;
        }
        return Vb.Unit.INSTANCE;
    }
}
