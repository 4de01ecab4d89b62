package app.cytalio;

import java.io.File;
import java.io.FileInputStream;

/**
 * Holds downloadToCache locals, including the open stream and the byte count. The null and zero
 * arguments are ignored when resuming.
 */
public final class FileCopyContinuation extends bc.c_2 {

    public Object target;
    public File source;
    public Object value;
    public File tempFile;
    public FileInputStream input;
    public long copiedBytes;
    public Object result;
    public int state;
    public final AttachmentCache copier;

    public FileCopyContinuation(AttachmentCache copier, bc.c_2 continuation) {
        super(continuation);
        this.copier = copier;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return AttachmentCache.downloadToCache(this.copier, null, null, 0L, null, this);
    }

}
