/*
 * Builds the qualified name kotlin.suspend once at class load and publishes it as
 * SUSPEND_CLASS_ID; it also constructs an a_2 from n_2.j and the name suspend.
 */
package kd.lambda;

import Xc.a_2;
import vc.n_2;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public abstract class SuspendClassId {
    public static final FqName SUSPEND_CLASS_ID;

    static {
        FqName fqName = new FqName("kotlin.suspend");
        SUSPEND_CLASS_ID = fqName;
        new a_2(n_2.j, Name.identifier("suspend"));
    }
}
