package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.startup2.TextUtils2;
import app.voice.text.ToStringHelper;

/**
 * Runs one INFO log line from the captured session and fallback state. Each invoke works on a
 * fresh copy built by k.
 */
public final class RenderFallbackLogger extends bc.i_2 implements jc.n_2 {
    public final StatusTaskListState session;
    public final StatusSectionNormalizationResult fallbackState;

    public RenderFallbackLogger(StatusTaskListState session, StatusSectionNormalizationResult fallbackState, Zb.d_2 continuation) {
        super(2, continuation);
        this.session = session;
        this.fallbackState = fallbackState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // k ignores its second argument, so copies differ only in the continuation they are bound
        // to.
        return ((RenderFallbackLogger) k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new RenderFallbackLogger(this.session, this.fallbackState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        String strScopeName = TaskListKt.scopeName(this.session.scope);
        int i = this.fallbackState.duplicateCount;
        // Each involved section is mapped by the lambda, and the results are joined with commas
        // into the sections field.
        String str = Wb.r_2.T0(this.fallbackState.involvedSections, ",", null, null, new MultiCaseLambda(4), 30);
        AppLogger.log(LogLevel.INFO, "Alnevio.State", TextUtils2.appendAndGet(ToStringHelper.buildIntString(i, "task_list_status_duplicate_resolved source=render_fallback scope=", strScopeName, " duplicate_count=", " sections="), str, "message"), null);
        return Vb.r_2.a;
    }
}
