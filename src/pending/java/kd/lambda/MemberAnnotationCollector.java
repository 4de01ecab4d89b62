/*
 * Two recording callbacks, plus a shared ResumeContinuation EMPTY that, as an interface field, is
 * implicitly public static final.
 */
package kd.lambda;

import java.util.ArrayList;

public interface MemberAnnotationCollector {
    void recordAnnotations(yc.f_2 annotationTarget, ArrayList arrayList);

    void recordMember(yc.d_2 memberDescriptor);

    ResumeContinuation EMPTY = new ResumeContinuation();
}
