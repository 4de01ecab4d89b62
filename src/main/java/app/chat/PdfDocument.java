/*
 * Holds an open PDF file descriptor, its renderer, a mutex that starts unlocked, and the page
 * count. loadPages launches BodyLambda for this document on a new IO-dispatched scope and returns
 * without waiting for it.
 */
package app.chat;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class PdfDocument {
    /**
     * volatile, so a write from one thread is visible to code reading it on another, such as the
     * IO coroutine.
     */
    public volatile boolean closed;
    public final ParcelFileDescriptor descriptor;
    public final PdfRenderer renderer;
    public final Mutex mutex;
    public final int pageCount;

    public PdfDocument(ParcelFileDescriptor descriptor, PdfRenderer renderer) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        mutex = MutexKt.Mutex(false);
        // Read once here, so later reads of pageCount do not query the renderer again.
        pageCount = renderer.getPageCount();
    }

    public final void loadPages() {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Each call creates a new scope with its own parentless SupervisorJob. Nothing outside
        // cancels it, and repeated calls start separate coroutines.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BodyLambda(this));
    }
}
