package app.session;

import app.notification.TriggerReason;

/**
 * One class serves fourteen bodies, picked by caseId; ids 13 and above all run the default body.
 */
public final class SetupSteps extends bc.i_2 implements jc.k_2 {
    public final int caseId;

    public SetupSteps(
        int arity,
        int caseId,
        Zb.d_2 continuation
    ) {
        super(arity, continuation);
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object completion) {
        // Each case builds a fresh instance with the same caseId and starts it with the unit
        // value.
        switch (caseId) {
            case 0: return new SetupSteps(1, 0, (Zb.d_2) completion).n(Vb.r_2.a);
            case 1: return new SetupSteps(1, 1, (Zb.d_2) completion).n(Vb.r_2.a);
            case 2: return new SetupSteps(1, 2, (Zb.d_2) completion).n(Vb.r_2.a);
            case 3: return new SetupSteps(1, 3, (Zb.d_2) completion).n(Vb.r_2.a);
            case 4: return new SetupSteps(1, 4, (Zb.d_2) completion).n(Vb.r_2.a);
            case 5: return new SetupSteps(1, 5, (Zb.d_2) completion).n(Vb.r_2.a);
            case 6: return new SetupSteps(1, 6, (Zb.d_2) completion).n(Vb.r_2.a);
            case 7: return new SetupSteps(1, 7, (Zb.d_2) completion).n(Vb.r_2.a);
            case 8: return new SetupSteps(1, 8, (Zb.d_2) completion).n(Vb.r_2.a);
            case 9: return new SetupSteps(1, 9, (Zb.d_2) completion).n(Vb.r_2.a);
            case 10: return new SetupSteps(1, 10, (Zb.d_2) completion).n(Vb.r_2.a);
            case 11: return new SetupSteps(1, 11, (Zb.d_2) completion).n(Vb.r_2.a);
            case 12: return new SetupSteps(1, 12, (Zb.d_2) completion).n(Vb.r_2.a);
            default: return new SetupSteps(1, 13, (Zb.d_2) completion).n(Vb.r_2.a);
        }
    }

    @Override
    public final Object n(Object result) {
        // Every branch first rethrows a failure carried in result, then returns a constant: true,
        // TIMEOUT, unit, or a throw.
        switch (caseId) {
            case 0: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 1: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 2: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 3: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 4: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 5: {
    V6.g_2.H(result);
    return TriggerReason.TIMEOUT;
}
            case 6: {
    V6.g_2.H(result);
    return TriggerReason.TIMEOUT;
}
            case 7: {
    V6.g_2.H(result);
    // This body always fails, so callers reaching case 7 never get a value back.
    throw new IllegalStateException("Environment directory unavailable");
}
            case 8: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 9: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
            case 10: {
    V6.g_2.H(result);
    return Vb.r_2.a;
}
            case 11: {
    V6.g_2.H(result);
    return Vb.r_2.a;
}
            case 12: {
    V6.g_2.H(result);
    return Vb.r_2.a;
}
            default: {
    V6.g_2.H(result);
    return Boolean.TRUE;
}
        }
    }
}
