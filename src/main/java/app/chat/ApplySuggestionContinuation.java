/*
 * A coroutine body that applies one home-composer entry action when the highlight flag is set and
 * an entry is present. It reads the current binding from Compose state and, for realtime-voice
 * actions, resolves voice defaults. It then asks the binding to consume the entry, inserts any
 * suggestion text, and finally hands the entry and the resolved target to the handler held in
 * state. invoke builds a fresh instance through create and runs invokeSuspend directly with Unit,
 * so the body runs to completion at once. The three MutableState fields are read when the body
 * runs, so their latest values are used.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;

public final class ApplySuggestionContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $highlight;
    public final HomeComposerEntryAction $binding;
    public final androidx.compose.runtime.MutableState $action;
    public final androidx.compose.runtime.MutableState $callback;
    public final androidx.compose.runtime.MutableState $entry;

    public ApplySuggestionContinuation(boolean z7, HomeComposerEntryAction homeComposerEntryAction, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$highlight = z7;
        this.$binding = homeComposerEntryAction;
        this.$action = mutableState;
        this.$callback = mutableState2;
        this.$entry = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        ApplySuggestionContinuation applySuggestionContinuation = (ApplySuggestionContinuation) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        applySuggestionContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Copies every captured value into a new instance bound to the given continuation; the
        // scope argument is not kept.
        return new ApplySuggestionContinuation(this.$highlight, this.$binding, this.$action, this.$callback, this.$entry, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        HomeComposerEntryAction homeComposerEntryAction;
        // Rethrows if the resumed result carries a failure; otherwise the passed value is not
        // used.
        ResultKt.throwOnFailure(obj);
        if (this.$highlight && (homeComposerEntryAction = this.$binding) != null) {
            HomeComposerBinding homeComposerBinding = (HomeComposerBinding) this.$action.getValue();
            if (homeComposerBinding != null) {
                // Voice defaults are resolved only for REALTIME_VOICE actions, feeding them
                // whatever the Function0 held in $callback returns; for any other action the
                // handler later receives a null target.
                NewTaskTarget newTaskTarget = homeComposerEntryAction.getAction() == InputControl.REALTIME_VOICE ? (NewTaskTarget) homeComposerBinding.getOnResolveVoiceDefaults().invoke(((kotlin.jvm.functions.Function0) this.$callback.getValue()).invoke()) : null;
                // Consumption has to succeed first: a false result from onConsumeEntry ends the
                // body here, so no suggestion is inserted and the entry handler never runs.
                if (!((Boolean) homeComposerBinding.getOnConsumeEntry().invoke(homeComposerEntryAction.getId())).booleanValue()) {
                    return kotlin.Unit.INSTANCE;
                }
                String str = homeComposerEntryAction.getSuggestionText();
                // A null suggestion skips insertion and goes straight to the handler; a rejected
                // insertion logs that the draft changed and returns without calling the handler.
                if (str != null && !((Boolean) homeComposerBinding.getOnInsertSuggestion().invoke(str)).booleanValue()) {
                    AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "home_empty action=apply_suggestion result=draft_changed", null);
                    return kotlin.Unit.INSTANCE;
                }
                ((kotlin.jvm.functions.Function2) this.$entry.getValue()).invoke(homeComposerEntryAction, newTaskTarget);
                return kotlin.Unit.INSTANCE;
            }
            return kotlin.Unit.INSTANCE;
        }
        return kotlin.Unit.INSTANCE;
    }
}
