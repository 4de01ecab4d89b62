package app.session;

import app.auth3.SessionState;
import app.visibility.AppState;

import java.util.List;
import java.util.Map;

/**
 * caseId 0 pairs the lifecycle with params; any other id joins two string lists.
 */
public final class ResultCombiner extends bc.i_2 implements jc.p_2 {
    public Object first;
    public Object second;
    public final int caseId;

    public ResultCombiner(
        int arity,
        int caseId,
        Zb.d_2 continuation
    ) {
        super(arity, continuation);
        this.caseId = caseId;
    }

    @Override
    public final Object m(Object arg0, Object arg1, Object arg2, Object completion) {
        switch (caseId) {
            case 0: {
    // The auth state is cast but never stored or used in the result.
    SessionState auth = (SessionState) arg0;
    AppState lifecycle = (AppState) arg1;
    Map<String, String> params = (Map) arg2;
    Zb.d_2 continuation = (Zb.d_2) completion;
    ResultCombiner suspending = new ResultCombiner(4, 0, continuation);
    suspending.first = lifecycle;
    suspending.second = params;
    return suspending.n(Vb.r_2.a);
}
            default: {
    List<String> first = (List) arg0;
    List<String> second = (List) arg1;
    // The separator is cast but not kept, so the join below ignores it.
    String separator = (String) arg2;
    Zb.d_2 continuation = (Zb.d_2) completion;
    ResultCombiner suspending = new ResultCombiner(4, 1, continuation);
    suspending.first = first;
    suspending.second = second;
    return suspending.n(Vb.r_2.a);
}
        }
    }

    @Override
    public final Object n(Object result) {
        switch (caseId) {
            case 0: {
    V6.g_2.H(result);
    AppState lifecycle = (AppState) first;
    Map<String, String> params = (Map<String, String>) second;
    // Returns the lifecycle and params as a pair.
    return new Vb.j(lifecycle, params);
}
            default: {
    V6.g_2.H(result);
    List<String> left = (List<String>) first;
    List<String> right = (List<String>) second;
    // Combines left and right through the library helper.
    return Wb.r_2.f1(left, right);
}
        }
    }
}
