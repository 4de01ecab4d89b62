package app.session3;

import app.session2.FileUploadDisabledError;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionContinuation extends bc.c_2 {

    public Object result;
    public int state;
    public Collection results;
    public Iterator iterator;
    public Collection items;
    public ChatTurnController controller;
    public final ChatTurnController source;

    public CollectionContinuation(ChatTurnController source, bc.c_2 completion) {
        super(completion);
        this.source = source;
    }

    /**
     * Resumption re-enters uploadFiles, which can throw when file upload is disabled.
     */
    @Override
    public Object n(Object input) throws FileUploadDisabledError {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return source.uploadFiles(null, null, this);
    }
}
