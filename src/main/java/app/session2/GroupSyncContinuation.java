/*
 * Resumption frame for CompletionTracker.evaluateCompletion. It keeps a completion request, JSON
 * objects, a completion fact, a string, a list and two longs across suspensions.
 */
package app.session2;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupSyncContinuation extends ContinuationImpl
{
    public CompletionTracker L$0;
    public CompletionRequest L$1;
    public Object L$2;
    public JSONObject L$3;
    public TaskCompletionFact L$4;
    public JSONObject L$5;
    public String L$6;
    public List L$7;
    /**
     * Two long locals are saved here alongside the object slots, so numeric values survive a
     * suspension.
     */
    public long J$0;
    public long J$1;
    public int label;
    public Object result;
    public final CompletionTracker this$0;

    public GroupSyncContinuation(CompletionTracker tracker, ContinuationImpl completion)
    {
        super(completion);
        this.this$0 = tracker;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        // Marks the frame as resuming before the static evaluateCompletion is entered again with
        // this$0 as the tracker.
        this.label |= Integer.MIN_VALUE;
        return CompletionTracker.evaluateCompletion(this.this$0, null, this);
    }
}
