package kd.lambda;

import Xc.c_2;

public abstract class ContinuationClassId {
    /**
     * Built once when the class initializes and shared by every reader.
     */
    public static final c_2 CONTINUATION_CLASS_ID = new c_2("kotlin.coroutines.experimental.Continuation");
}
