package app.chat;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that merges conversation history with tool history through DbUtil.mergeLists.
 */
public final class MergeListsSuspend extends bc.i_2 implements Function2 {
    public final List $conversationHistory;
    public final Object $toolHistory;

    public MergeListsSuspend(List list, List list2, Continuation continuation) {
        super(2, continuation);
        this.$conversationHistory = list;
        this.$toolHistory = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance bound to the given continuation and runs it straight
        // away.
        return ((MergeListsSuspend) k((Continuation) obj2, (CoroutineScope) obj)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        // The tool history is stored as Object and cast back to List, so it must be a List when
        // this is built.
        return new MergeListsSuspend(this.$conversationHistory, (List) this.$toolHistory, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows a failure passed in as the result before merging.
        V6.g_2.H(obj);
        return app.data.DbUtil.mergeLists(this.$conversationHistory, (List) this.$toolHistory);
    }
}
