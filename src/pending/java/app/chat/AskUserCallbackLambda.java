package app.chat;

import java.util.Set;
import app.model.AskUserPrompt;
import app.model.AskUserQuestion;

/**
 * Click handlers for ask-user questions. Ids 0 and 1 log text or custom answers, 2 logs the
 * multi-select continue, and 3 picks an option. Slots change meaning per id; for example, payload
 * is the option or the submit callback.
 */
public final class AskUserCallbackLambda implements jc.Function0 {
    public final int $r8$classId;
    public final Object $question;
    public final Y0.v_2 $selectedOptions;
    public final Object $payload;
    public final Y0.v_2 $answers;
    public final Y0.v_2 $customAnswers;
    public final O0.g0_2 $questionIndex;
    public final O0.MutableState $answeredState;
    public final boolean $enabled;
    public final AskUserPrompt $prompt;
    public final Y0.v_2 $drafts;
    public final int $position;
    public final jc.Function2 $onAnswer;
    public final O0.MutableState $pendingState;
    public final O0.MutableState $errorState;

    public AskUserCallbackLambda(AskUserQuestion question, Y0.v_2 selectedOptions, String option, Y0.v_2 answers, Y0.v_2 customAnswers, O0.g0_2 questionIndex, O0.MutableState answeredState, boolean enabled, AskUserPrompt prompt, Y0.v_2 drafts, int position, jc.Function2 onAnswer, O0.MutableState pendingState, O0.MutableState errorState) {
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
     * AskUserQuestion.
     */
    public AskUserCallbackLambda(AskUserPrompt prompt, Y0.v_2 selectedOptions, Y0.v_2 answers, Y0.v_2 customAnswers, Y0.v_2 drafts, O0.j0_2 answeredState, int position, jc.Function2 onAnswer, O0.g0_2 questionIndex, O0.MutableState pendingState, O0.MutableState errorState, jc.Function0 onSubmit, boolean enabled, O0.MutableState questionState) {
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
     * The id is supplied by the caller and is expected to be 0 or 1. Any other value except 2
     * falls to the option-pick branch and fails its casts.
     */
    public AskUserCallbackLambda(Y0.v_2 selectedOptions, O0.g0_2 questionIndex, boolean enabled, Y0.v_2 answers, Y0.v_2 customAnswers, Y0.v_2 drafts, O0.j0_2 answeredState, AskUserPrompt prompt, int position, jc.Function2 onAnswer, O0.MutableState pendingState, O0.MutableState errorState, jc.Function0 onSubmit, O0.MutableState questionState, int i) {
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

    @Override // jc.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0: {
                jc.Function0 onSubmit = (jc.Function0) this.$payload;
                O0.MutableState questionState = (O0.MutableState) this.$question;
                // The deferred action carries id 0, so the text-answer path runs only after
                // logging.
                AskUserComposables.logSelectAnswer(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "text_answer", new DeferredBlockAction(this.$selectedOptions, this.$questionIndex, this.$enabled, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$prompt, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, 0));
                break;
            }
            case 1: {
                jc.Function0 onSubmit = (jc.Function0) this.$payload;
                O0.MutableState questionState = (O0.MutableState) this.$question;
                // Same as the text-answer path, but the action id 1 selects custom-answer
                // handling.
                AskUserComposables.logSelectAnswer(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "custom_answer", new DeferredBlockAction(this.$selectedOptions, this.$questionIndex, this.$enabled, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$prompt, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, 1));
                break;
            }
            case 2: {
                jc.Function0 onSubmit = (jc.Function0) this.$payload;
                O0.MutableState questionState = (O0.MutableState) this.$question;
                SessionGroupAction sessionGroupAction = new SessionGroupAction(this.$prompt, this.$selectedOptions, this.$answers, this.$customAnswers, this.$drafts, this.$answeredState, this.$position, this.$onAnswer, this.$questionIndex, this.$pendingState, this.$errorState);
                AskUserComposables.logSelectAnswer(onSubmit, this.$prompt, this.$enabled, questionState, this.$errorState, this.$questionIndex, this.$pendingState, "multi_select_continue", sessionGroupAction);
                break;
            }
            default: {
                AskUserQuestion question = (AskUserQuestion) this.$question;
                String option = (String) this.$payload;
                O0.g0_2 questionIndex = this.$questionIndex;
                int index = questionIndex.f();
                O0.MutableState answeredState = this.$answeredState;
                // The index of the current question is recorded before the selection changes.
                AskUserComposables.recordAnswerIndex(answeredState, index);
                boolean multiSelect = question.multiSelect;
                Y0.v_2 selectedOptions = this.$selectedOptions;
                if (multiSelect) {
                    // toggle the option in this question's selection set
                    Set set = (Set) selectedOptions.get(questionIndex.f());
                    if (set == null) {
                        // A question with no selection yet starts from an empty set.
                        set = Wb.B_2.a;
                    }
                    // A new set is stored rather than the old one being mutated, so the state map
                    // sees a changed value and recomposes.
                    selectedOptions.put(questionIndex.f(), set.contains(option) ? Wb.N_2.Q(set, option) : Wb.N_2.T(set, option));
                } else {
                    Integer integer = questionIndex.f();
                    Y0.v_2 answers = this.$answers;
                    answers.put(integer, option);
                    Integer integer1 = questionIndex.f();
                    Y0.v_2 customAnswers = this.$customAnswers;
                    // Picking a listed option clears any custom text for this question, so only
                    // one answer source remains.
                    customAnswers.put(integer1, "");
                    AskUserComposables.toggleSingleSelectAnswer(this.$enabled, this.$prompt, this.$drafts, answers, selectedOptions, customAnswers, answeredState, questionIndex, this.$position, this.$onAnswer, this.$pendingState, this.$errorState, option);
                }
                return Vb.Unit.INSTANCE;
            }
        }
        return Vb.Unit.INSTANCE;
    }
}
