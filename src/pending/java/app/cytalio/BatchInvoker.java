package app.cytalio;

import java.io.File;

/**
 * Recomposition lambda for CachedAvatarImage. Both mode branches are identical.
 */
public final class BatchInvoker implements jc.n_2 {
    public final int mode;
    public final File file;
    public final a1.r_2 modifier;
    public final h1.u_2 imageSource;
    public final m1.b_2 painter;
    public final jc.k_2 callback;
    public final String title;
    public final String subtitle;
    public final int flags;
    public final int otherFlags;

    public BatchInvoker(File file, a1.r_2 mod, h1.u_2 img, m1.b_2 painter, jc.k_2 cb, String title, String subtitle, int flags, int otherFlags, int mode) {
        this.mode = mode;
        this.file = file;
        this.modifier = mod;
        this.imageSource = img;
        this.painter = painter;
        this.callback = cb;
        this.title = title;
        this.subtitle = subtitle;
        this.flags = flags;
        this.otherFlags = otherFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The value of mode does not change behavior; every mode makes the same call.
        switch (this.mode) {
            case 0: {
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                // Bit 1 is added to flags, and otherFlags is passed through unchanged.
                int flagsUpdated = O0.b_2.K(this.flags | 1);
                QbotAvatarKt.CachedAvatarImage(file, modifier, imageSource, painter, callback, title, subtitle, composer, flagsUpdated, otherFlags);
                break;
            }
            default: {
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int flagsUpdatedDefault = O0.b_2.K(this.flags | 1);
                QbotAvatarKt.CachedAvatarImage(file, modifier, imageSource, painter, callback, title, subtitle, composer, flagsUpdatedDefault, otherFlags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
