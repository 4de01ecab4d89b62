/*
 * One Function0 class serves several ask-user prompt callbacks and chooses its behavior from
 * $r8$classId each time it is invoked. Ids 0 and 1 send text and custom answers through
 * AskUserComposables.logInputAction, each with a DeferredBlockAction built with the same id. Id 2
 * does the same for a multi-select continue, using a SessionGroupAction. Any other id records a
 * tap on a single option. Every branch works on the shared SnapshotStateMaps keyed by the current
 * question index, so questionIndex must point at the question being answered when invoke runs.
 */
package app.chat;

import java.util.Set;
import app.model.AskUserPrompt;
import app.model.Question;
import kotlin.collections.SetsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class AskUserCallbackLambda implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    /**
     * Holds a Question for the option-tap branch and a MutableState of question state for ids 0 to
     * 2; invoke casts it according to the id.
     */
    public final Object $question;
    public final SnapshotStateMap $selectedOptions;
    /**
     * Holds the tapped option String for the option-tap branch and the onSubmit Function0 for ids
     * 0 to 2.
     */
    public final Object $payload;
    public final SnapshotStateMap $answers;
    public final SnapshotStateMap $customAnswers;
    public final MutableIntState $questionIndex;
    public final androidx.compose.runtime.MutableState $answeredState;
    public final boolean $enabled;
    public final AskUserPrompt $prompt;
    public final SnapshotStateMap $drafts;
    public final int $position;
    public final kotlin.jvm.functions.Function2 $onAnswer;
    public final androidx.compose.runtime.MutableState $pendingState;
    public final androidx.compose.runtime.MutableState $errorState;

    public AskUserCallbackLambda(Question question, SnapshotStateMap selectedOptions, String option, SnapshotStateMap answers, SnapshotStateMap customAnswers, MutableIntState questionIndex, androidx.compose.runtime.MutableState answeredState, boolean enabled, AskUserPrompt prompt, SnapshotStateMap drafts, int position, kotlin.jvm.functions.Function2 onAnswer, androidx.compose.runtime.MutableState pendingState, androidx.compose.runtime.MutableState errorState) {
        // Id 3 is not matched by any case, so invoke takes the default branch, which handles a
        // single option tap.
        this.$r8$classId = 3;
        this.$question = question;
        this.$selectedOptions = selectedOptions;
        this.$payload = option;
        this.$answers = answers;
        this.$customAnswers = customAnswers;
        this.$questionIndex = questionIndex;
        this.$answeredState = answeredState;
        this.$enabled = enabled;
        this.$prompt = prompt;
        this.$drafts = drafts;
        this.$position = position;
        this.$onAnswer = onAnswer;
        this.$pendingState = pendingState;
        this.$errorState = errorState;
    }

    /**
     * Id 2 is fixed by this constructor; the question slot holds the question state, not an
     * Question.
     */
    public AskUserCallbackLambda(AskUserPrompt prompt, SnapshotStateMap selectedOptions, SnapshotStateMap answers, SnapshotStateMap customAnswers, SnapshotStateMap drafts, MutableState answeredState, int position, kotlin.jvm.functions.Function2 onAnswer, MutableIntState questionIndex, androidx.compose.runtime.MutableState pendingState, androidx.compose.runtime.MutableState errorState, kotlin.jvm.functions.Function0 onSubmit, boolean enabled, androidx.compose.runtime.MutableState questionState) {
        this.$r8$classId = 2;
        this.$prompt = prompt;
        this.$selectedOptions = selectedOptions;
        this.$answers = answers;
        this.$customAnswers = customAnswers;
        this.$drafts = drafts;
        this.$answeredState = answeredState;
        this.$position = position;
        this.$onAnswer = onAnswer;
        this.$questionIndex = questionIndex;
        this.$pendingState = pendingState;
        this.$errorState = errorState;
        this.$payload = onSubmit;
        this.$enabled = enabled;
        this.$question = questionState;
    }

    /**
     * Callers choose the id. The default branch casts $question to Question and $payload to
     * String, and this constructor stores neither, so it fits only ids 0 to 2.
     */
    public AskUserCallbackLambda(SnapshotStateMap selectedOptions, MutableIntState questionIndex, boolean enabled, SnapshotStateMap answers, SnapshotStateMap customAnswers, SnapshotStateMap drafts, MutableState answeredState, AskUserPrompt prompt, int position, kotlin.jvm.functions.Function2 onAnswer, androidx.compose.runtime.MutableState pendingState, androidx.compose.runtime.MutableState errorState, kotlin.jvm.functions.Function0 onSubmit, androidx.compose.runtime.MutableState questionState, int i) {
        this.$r8$classId = i;
        this.$selectedOptions = selectedOptions;
        this.$questionIndex = questionIndex;
        this.$enabled = enabled;
        this.$answers = answers;
        this.$customAnswers = customAnswers;
        this.$drafts = drafts;
        this.$answeredState = answeredState;
        this.$prompt = prompt;
        this.$position = position;
        this.$onAnswer = onAnswer;
        this.$pendingState = pendingState;
        this.$errorState = errorState;
        this.$payload = onSubmit;
        this.$question = questionState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0: {
                kotlin.jvm.functions.Function0 onSubmit = (kotlin.jvm.functions.Function0) this.$payload;
                androidx.compose.runtime.MutableState questionState = (androidx.compose.runtime.MutableState) this.$question;
                // Labels the action text_answer and passes the answer work to a
                // DeferredBlockAction created with id 0 and the same shared state.
                AskUserComposables.logInputAction(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "text_answer", new DeferredBlockAction(this.$selectedOptions, this.$questionIndex, this.$enabled, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$prompt, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, 0));
                break;
            }
            case 1: {
                kotlin.jvm.functions.Function0 onSubmit = (kotlin.jvm.functions.Function0) this.$payload;
                androidx.compose.runtime.MutableState questionState = (androidx.compose.runtime.MutableState) this.$question;
                // Same path as id 0, but labelled custom_answer, with the DeferredBlockAction
                // created with id 1.
                AskUserComposables.logInputAction(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "custom_answer", new DeferredBlockAction(this.$selectedOptions, this.$questionIndex, this.$enabled, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$prompt, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, 1));
                break;
            }
            case 2: {
                kotlin.jvm.functions.Function0 onSubmit = (kotlin.jvm.functions.Function0) this.$payload;
                androidx.compose.runtime.MutableState questionState = (androidx.compose.runtime.MutableState) this.$question;
                // SessionGroupAction receives neither the enabled flag nor the submit callback;
                // only logInputAction gets those.
                SessionGroupAction sessionGroupAction = new SessionGroupAction(this.$prompt, this.$selectedOptions, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$position, this.$onAnswer, this.$questionIndex, this.$pendingState, this.$errorState);
                AskUserComposables.logInputAction(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "multi_select_continue", sessionGroupAction);
                break;
            }
            default: {
                Question question = (Question) this.$question;
                String option = (String) this.$payload;
                MutableIntState questionIndex = this.$questionIndex;
                int index = questionIndex.getIntValue();
                androidx.compose.runtime.MutableState answeredState = this.$answeredState;
                // The current index is passed to recordAnswerIndex with the answered state before
                // any selection map changes.
                AskUserComposables.recordAnswerIndex(answeredState, index);
                boolean multiSelect = question.getMultiSelect();
                SnapshotStateMap selectedOptions = this.$selectedOptions;
                if (multiSelect) {
                    // toggle the option in this question's selection set
                    Set set = (Set) selectedOptions.get(questionIndex.getIntValue());
                    if (set == null) {
                        set = SetsKt.emptySet();
                    }
                    // A missing entry counts as the empty set, so the first tap adds the option.
                    // Example: with {A, B} stored, tapping B stores {A}, and tapping C stores {A,
                    // B, C}.
                    selectedOptions.put(questionIndex.getIntValue(), set.contains(option) ? SetsKt.minus(set, option) : SetsKt.plus(set, option));
                } else {
                    // Single select stores the tapped option as the answer and resets this index's
                    // custom answer to the empty string, so a typed custom answer is dropped when
                    // an option is picked.
                    Integer integer = questionIndex.getIntValue();
                    SnapshotStateMap answers = this.$answers;
                    answers.put(integer, option);
                    Integer integer1 = questionIndex.getIntValue();
                    SnapshotStateMap customAnswers = this.$customAnswers;
                    customAnswers.put(integer1, "");
                    // Runs only after both maps were updated, so toggleSingleSelectAnswer sees the
                    // new answer and the cleared custom text.
                    AskUserComposables.toggleSingleSelectAnswer(this.$enabled, this.$prompt, this.$drafts, answers, selectedOptions, customAnswers, answeredState, questionIndex, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, option);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        // Reached by ids 0 to 2 after their break.
        return kotlin.Unit.INSTANCE;
    }
}
