/*
 * Sums the byte lengths of the entries under the uploaded-attachment root that the
 * TextFormatter(16) predicate accepts, walking top-down, and returns the total as a Long. Unlike
 * ArtifactCacheSizeAction it takes no lock, so the walk can run while attachments are added or
 * removed.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;
import java.io.File;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class UploadedAttachmentSizeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AttachmentStorage storage;

    public UploadedAttachmentSizeAction(AttachmentStorage attachmentStorage, Continuation continuation) {
        super(2, continuation);
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ignores the first argument and immediately runs a fresh copy bound to the given
        // continuation.
        return ((UploadedAttachmentSizeAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UploadedAttachmentSizeAction(this.storage, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AttachmentStorage attachmentStorage = this.storage;
        ResultKt.throwOnFailure(obj);
        long totalSize = 0L;
        try {
            if (attachmentStorage.root.exists()) {
                Sequence files = SequencesKt.filter(FilesKt.walkTopDown(attachmentStorage.root), (kotlin.jvm.functions.Function1) new TextFormatter(16));
                Iterator fileIterator = files.iterator();
                long sum = 0L;
                while (fileIterator.hasNext()) {
                    sum += ((File) fileIterator.next()).length();
                }
                // The total is assigned only once the walk finishes, so an exception mid-walk is
                // logged and yields 0. A missing root also yields 0, and two files of 1024 and
                // 3000 bytes give 4024.
                totalSize = sum;
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.warnCache(e, "Failed to compute uploaded attachment size");
        }
        return new Long(totalSize);
    }
}
