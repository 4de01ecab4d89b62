package kd.lambda;

import Xc.a_2;
import Xc.c_2;
import Xc.g_2;
import vc.n_2;

public abstract class SuspendClassId {
    public static final c_2 SUSPEND_CLASS_ID;

    static {
        // Set once during class initialization and shared by every reader afterward.
        c_2 fqName = new c_2("kotlin.suspend");
        SUSPEND_CLASS_ID = fqName;
        new a_2(n_2.j, g_2.e("suspend"));
    }
}
