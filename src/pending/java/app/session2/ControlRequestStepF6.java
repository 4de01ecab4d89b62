package app.session2;

import com.alnevio.mobile.data.repositories.ConversationSupport;

import java.io.Serializable;

public final class ControlRequestStepF6 extends bc.c_2 {


    public Serializable payload;

    public Object result; 
    public int label;
    public boolean flag;

    public Vb.c_2 channel;  


    public String id; 

    public Object result2;
    public CatalogArtifactReference state;

    public Object owner;


    public ControlRequestStepF6(Zb.d_2 continuation) {
        super(continuation);

    }

    /**
     * Keeps the resumed value in result2, not result, sets the top bit of label, and re-enters
     * retryWithFallback with flag false.
     */
    @Override
    public final Object n(Object obj) throws ControlRequestException {
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationSupport.retryWithFallback(null, null, null, null, false, this);
    }
}
