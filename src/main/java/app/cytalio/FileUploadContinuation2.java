/*
 * Resume frame for the static MediaTypeParser.uploadFile, keeping a Marker and a String between
 * suspensions.
 */
package app.cytalio;

import app.executor.MediaTypeParser;

public final class FileUploadContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Marker L$0;
    public String L$1;
    public int label;
    public Object result;

    public FileUploadContinuation2(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // No owner is captured because uploadFile is static; only this frame is passed back in.
        return MediaTypeParser.uploadFile(null, null, this);
    }
}
