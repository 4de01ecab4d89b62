/*
 * Copies a question's id into a state holder as a coroutine body. invoke makes a fresh copy
 * through create, runs it and returns Unit, and the body writes question.getId() into state.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.MutableState;
import com.alnevio.mobile.features.qbot.QbotQuestion;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QuestionStateSyncSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * May be null; the body then leaves state as it was.
     */
    public final QbotQuestion question;
    public final MutableState state;

    public QuestionStateSyncSuspend(final QbotQuestion question, final MutableState state, final Continuation continuation) {
        super(2, continuation);
        this.question = question;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final CoroutineScope scope = (CoroutineScope) value;
        final QuestionStateSyncSuspend next = (QuestionStateSyncSuspend) create(scope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is dropped and Unit is returned.
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        return new QuestionStateSyncSuspend(question, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the state is touched.
        ResultKt.throwOnFailure(result);
        final QbotQuestion question = this.question;
        if (question != null) {
            state.setValue(question.getId());
        }
        return Unit.INSTANCE;
    }
}
