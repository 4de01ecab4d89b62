/*
 * Submit action for an AskUserPrompt: when run, it gathers the current answers and hands them on.
 * The four answer maps and the set read from $focusRequester$delegate go to
 * AskUserComposables.collectAnswers. The resulting map, with the progress int, callback and
 * remaining states, then goes to dispatchSubmit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import java.util.LinkedHashMap;
import java.util.Set;
import app.model.AskUserPrompt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class SessionGroupAction implements Function0 {
    public final SnapshotStateMap $answers;
    public final SnapshotStateMap $answers$delegate;
    public final SnapshotStateMap $answers$delegate$1;
    public final SnapshotStateMap $answers$delegate$2;
    public final MutableState $focusRequester;
    public final MutableState $focusRequester$delegate;
    public final AskUserPrompt $request;
    public final MutableState $submitted$delegate;
    public final Function2 $onBack;
    public final MutableIntState $onCancel;
    public final int $progress;

    public SessionGroupAction(AskUserPrompt askUserPrompt, SnapshotStateMap answerState, SnapshotStateMap answerState2, SnapshotStateMap answerState3, SnapshotStateMap answerState4, MutableState mutableState, int i, Function2 function2, MutableIntState progressBar, MutableState mutableState2, MutableState mutableState3) {
        this.$request = askUserPrompt;
        this.$answers = answerState;
        this.$answers$delegate = answerState2;
        this.$answers$delegate$1 = answerState3;
        this.$answers$delegate$2 = answerState4;
        this.$focusRequester$delegate = mutableState;
        this.$progress = i;
        this.$onBack = function2;
        this.$onCancel = progressBar;
        this.$focusRequester = mutableState2;
        this.$submitted$delegate = mutableState3;
    }

    @Override
    public final Object invoke() {
        // Reads the state when invoke runs, not at construction, so the set reflects changes made
        // after the action was created; a value that is not a Set fails the cast.
        Set mutableState = (Set) this.$focusRequester$delegate.getValue();
        AskUserPrompt askUserPrompt = this.$request;
        // Answers are collected first so that dispatchSubmit receives the finished map, and the
        // LinkedHashMap keeps entries in insertion order.
        LinkedHashMap map = AskUserComposables.collectAnswers(askUserPrompt, this.$answers, this.$answers$delegate, this.$answers$delegate$1, this.$answers$delegate$2, mutableState);
        AskUserComposables.dispatchSubmit(this.$progress, askUserPrompt, this.$onBack, this.$onCancel, this.$focusRequester, this.$submitted$delegate, map);
        return Unit.INSTANCE;
    }
}
