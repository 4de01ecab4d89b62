/*
 * Holds downloadAndResolveMimeType's suspended state. On resume it stores the result, sets label's
 * sign bit and re-enters that method with this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.File;

public final class FileLoadContinuation2 extends ContinuationImpl {

    public Object result;
    public int label;
    public QbotAttachmentDestination destination;
    public Object value;
    public File file;
    public String name;

    public final QbotArtifactRepository loader;

    public FileLoadContinuation2(final QbotArtifactRepository loader, final ContinuationImpl continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // Null is passed for the two leading arguments, and this frame is the continuation; the
        // call's return is passed straight back.
        return loader.downloadAndResolveMimeType(null, null, this);
    }
}
