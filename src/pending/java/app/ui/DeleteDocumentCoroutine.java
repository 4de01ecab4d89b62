package app.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Coroutine that deletes one document through the content resolver and returns the outcome wrapped
 * in Vb.m_2.
 */
public final class DeleteDocumentCoroutine extends bc.i_2 implements jc.n_2 {
    public final Context x;
    public final Uri y;
    public Object z;

    public DeleteDocumentCoroutine(Context context, Uri uri, Zb.d_2 continuation) {
        super(2, continuation);
        this.x = context;
        this.y = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Makes a fresh instance for this scope and continuation, then runs it.
        return ((DeleteDocumentCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        DeleteDocumentCoroutine deleteDocumentCoroutine = new DeleteDocumentCoroutine(this.x, this.y, continuation);
        // Saves the scope so that n can read it back.
        deleteDocumentCoroutine.z = obj;
        return deleteDocumentCoroutine;
    }

    // Deletes the document; a thrown failure becomes the failed result value.
    @Override
    public final Object n(Object obj) {
        // Rethrows if resumed with a failure before any work.
        V6.g_2.H(obj);
        Bd.B_2 coroutineScope = (Bd.B_2) this.z;
        Context context = this.x;
        Uri uri = this.y;
        try {
            Boolean valueOf = Boolean.valueOf(DocumentsContract.deleteDocument(context.getContentResolver(), uri));
            obj = valueOf;
        } catch (Throwable th) {
            obj = V6.g_2.e(th);
        }
        return new Vb.m_2(obj);
    }
}
