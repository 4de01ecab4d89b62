/*
 * Continuation object for the static AttachmentCache.downloadToCache. On resume it records the
 * result and re-enters that method with the copier, null and zero arguments, and itself. Its other
 * public fields are mutable and are not used within this class.
 */
package app.cytalio;

import java.io.File;
import java.io.FileInputStream;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileCopyContinuation extends ContinuationImpl {

    public Object target;
    public File source;
    public Object value;
    public File tempFile;
    public FileInputStream input;
    public long copiedBytes;
    public Object result;
    public int state;
    public final AttachmentCache copier;

    public FileCopyContinuation(AttachmentCache copier, ContinuationImpl continuation) {
        super(continuation);
        this.copier = copier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        // Returns whatever downloadToCache returns, including the suspension marker, straight to
        // the coroutine machinery.
        return AttachmentCache.downloadToCache(this.copier, null, null, 0L, null, this);
    }

}
