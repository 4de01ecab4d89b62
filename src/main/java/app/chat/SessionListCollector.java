/*
 * Three-argument coroutine body that pairs a list with a ModelManagementDirectory. Each invoke
 * builds a new instance, stores both inputs in that instance's mutable fields and runs it,
 * returning Pair(list, directory).
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import java.util.List;
import app.model.ModelManagementDirectory;
import kotlin.ResultKt;

public final class SessionListCollector extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * invoke sets this on the fresh instance before invokeSuspend reads it; the instance that
     * receives invoke is not changed.
     */
    public List originalType;
    public ModelManagementDirectory resolvedType;

    public SessionListCollector(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        List list = (List) obj;
        ModelManagementDirectory modelManagementDirectory = (ModelManagementDirectory) obj2;
        Continuation continuation = (Continuation) obj3;
        SessionListCollector sessionListCollector = new SessionListCollector(3, continuation);
        sessionListCollector.originalType = list;
        sessionListCollector.resolvedType = modelManagementDirectory;
        return sessionListCollector.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Either element is null if invokeSuspend runs on an instance whose fields were never set.
        return new Pair(this.originalType, this.resolvedType);
    }
}
