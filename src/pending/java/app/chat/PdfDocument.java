package app.chat;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

/**
 * Wraps an open PDF descriptor and renderer; the page count is read once when it is built.
 */
public final class PdfDocument {
    public volatile boolean closed;
    public final ParcelFileDescriptor descriptor;
    public final PdfRenderer renderer;
    public final Kd.c_2 mutex;
    public final int pageCount;

    public PdfDocument(ParcelFileDescriptor descriptor, PdfRenderer renderer) {
        this.descriptor = descriptor;
        this.renderer = renderer;
        // The mutex serialises access to the renderer, which handles one page at a time.
        mutex = new Kd.c_2();
        pageCount = renderer.getPageCount();
    }

    public final void loadPages() {
        Bd.C0_2 job = Bd.F_2.e();
        Id.f_2 dispatcher = Bd.O_2.a;
        // Launches loading in a new scope with its own job, so it is not cancelled along with the
        // caller.
        Bd.F_2.A(Bd.F_2.c(V6.g_2.y(job, Id.e_2.c)), null, null, new BodyLambda(this, null), 3);
    }
}
