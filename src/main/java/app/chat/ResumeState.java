/*
 * Continuation tied to one ArchivePageSync. Resuming it stores the resume value in result, sets
 * the top bit of label and calls the owner's processState again with a null first argument and
 * this continuation, returning whatever that call returns. The other mutable fields are not
 * touched by the code here.
 */
package app.chat;

import java.util.Set;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.ui.layout.LayoutInfo;
import app.model.VmTimelineItem;

public final class ResumeState extends ContinuationImpl {
    public ArchivePageSync pageSync;
    public Pair pair;
    public LayoutInfo layoutInfo;
    public VmChildrenWindow childrenWindow;
    public Object pending;
    public VmTimelineItem timelineItem;
    public Set keys;
    public boolean flag;
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;
    public Object result;
    public int label;
    public final ArchivePageSync owner;

    public ResumeState(ArchivePageSync archivePageSync, Continuation continuation) {
        super(continuation);
        this.owner = archivePageSync;
    }

    @Override
    public final Object invokeSuspend(Object invokeResult) {
        this.result = invokeResult;
        this.label |= 0x80000000;
        return this.owner.processState(null, this);
    }
}
