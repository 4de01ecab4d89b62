package app.cytalio;

import java.io.File;

/**
 * Coroutine body that deletes the captured file when resumed; the result is the Boolean returned
 * by File.delete, false when nothing was removed.
 */
public final class DeleteFileAction extends bc.i_2 implements jc.n_2 {
    public final File $file;

    public DeleteFileAction(File file, Zb.d_2 continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 coroutineScope = (Bd.B_2) o;
        return ((DeleteFileAction) k((Zb.d_2) o1, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new DeleteFileAction(this.$file, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed.
        return this.$file.delete();
    }
}
