package app.chat;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of URIs into attachment drafts, dropping any that cannot be resolved.
 */
public final class ResolveMediaCoroutine extends bc.i_2 implements jc.n_2 {

    public Object scope;

    public final List uris;

    public final Context context;

    public ResolveMediaCoroutine(List uris, Context context, Zb.d_2 continuation) {
        this.uris = uris;
        this.context = context;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((ResolveMediaCoroutine) k((Zb.d_2) continuation, (Bd.B_2) receiver)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object receiver) {
        ResolveMediaCoroutine resolveMediaCoroutine = new ResolveMediaCoroutine(this.uris, this.context, continuation);
        resolveMediaCoroutine.scope = receiver;
        return resolveMediaCoroutine;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        Context context = this.context;
        ArrayList drafts = new ArrayList();
        // Each URI is tried alone, so one failure does not stop the others.
        for (Uri uri : (List<Uri>) this.uris) {
            Object resolved = null;
            Object outcome;
            try {
                outcome = AttachmentResolver.resolveDraft(context, uri, null, false);
            } catch (Throwable th) {
                // A thrown error is wrapped as a failure value instead of ending the loop.
                outcome = V6.g_2.e(th);
            }
            // A failure value or a null result gives no draft, so the returned list may be shorter
            // than the input, or empty.
            if (!(outcome instanceof Vb.l_2)) {
                resolved = outcome;
            }
            AttachmentDraft draft = (AttachmentDraft) resolved;
            if (draft != null) {
                drafts.add(draft);
            }
        }
        // The drafts keep the order of the input URIs.
        return drafts;
    }
}
