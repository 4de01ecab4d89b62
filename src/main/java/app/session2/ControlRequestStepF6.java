/*
 * Saved state for a suspended ConversationSupport.retryWithFallback call. Resuming records the
 * outcome and calls retryWithFallback again with this frame, letting any ControlRequestException
 * it throws propagate.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.ConversationSupport;

import java.io.Serializable;
import kotlin.Function;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlRequestStepF6 extends ContinuationImpl {


    public Serializable payload;

    public Object result; 
    public int label;
    public boolean flag;

    public Function channel;  


    public String id; 

    public Object result2;
    public CatalogArtifactReference state;

    public Object owner;


    public ControlRequestStepF6(Continuation continuation) {
        super(continuation);

    }

    @Override
    public final Object invokeSuspend(Object obj) throws ControlRequestException {
        // The resumed value is stored in result2; the result field is left untouched here.
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationSupport.retryWithFallback(null, null, null, null, false, this);
    }
}
