/*
 * Frame for the static ProjectLoader.load. Besides a ProjectRecord, a ProjectDescriptor, a List
 * and a Set, it keeps two ints in I$0 and I$1, so primitive locals survive suspension without
 * boxing. On resumption it calls load again with itself.
 */
package app.session2;

import app.project.ProjectLoader;

import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProjectLoadContinuation extends ContinuationImpl {
    public ProjectRecord L$0;
    public ProjectDescriptor L$1;
    public List L$2;
    public Set L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ProjectLoader.load(null, null, this);
    }

    public ProjectLoadContinuation(Continuation continuation) {
        super(continuation);
    }
}
