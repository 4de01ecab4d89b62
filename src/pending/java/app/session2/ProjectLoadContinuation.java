package app.session2;

import app.project.ProjectLoader;

import java.util.List;
import java.util.Set;

/**
 * Object and int slots keep load's locals, including two int counters, across suspensions.
 */
public final class ProjectLoadContinuation extends bc.c_2 {
    public ProjectRecord L$0;
    public ProjectDescriptor L$1;
    public List L$2;
    public Set L$3;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;

    @Override
    public final Object n(Object obj) {
        // Stores the result and sets the sign bit of label before ProjectLoader.load is
        // re-entered.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ProjectLoader.load(null, null, this);
    }

    public ProjectLoadContinuation(Zb.d_2 continuation) {
        super(continuation);
    }
}
