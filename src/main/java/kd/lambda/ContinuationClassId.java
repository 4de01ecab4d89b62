/*
 * Holds the qualified name kotlin.coroutines.experimental.Continuation as one FqName built at
 * class load.
 */
package kd.lambda;

import kotlin.reflect.jvm.internal.impl.name.FqName;


public abstract class ContinuationClassId {
    public static final FqName CONTINUATION_CLASS_ID = new FqName("kotlin.coroutines.experimental.Continuation");
}
