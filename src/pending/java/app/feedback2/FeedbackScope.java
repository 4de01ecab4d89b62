package app.feedback2;

import app.sync.JsonOptions;

/**
 * Holds JSON options together with a coroutine scope made from a fresh job and a dispatcher.
 */
public final class FeedbackScope {
    public final JsonOptions dispatcher;
    public final Gd.c_2 scope;

    public FeedbackScope(JsonOptions jsonOptions) {
        Bd.C0_2 job = Bd.F_2.e();
        Id.f_2 defaultDispatcher = Bd.O_2.a;
        // Id.e_2.c is used here; the local defaultDispatcher is never read.
        Gd.c_2 createdScope = Bd.F_2.c(V6.g_2.y(job, Id.e_2.c));
        this.dispatcher = jsonOptions;
        this.scope = createdScope;
    }
}
