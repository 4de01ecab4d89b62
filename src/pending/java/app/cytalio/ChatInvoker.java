package app.cytalio;

/**
 * Recomposition lambda that re-invokes ProfileAvatar with the captured arguments and the saved
 * flags.
 */
public final class ChatInvoker implements jc.n_2 {
    public final QbotProfileState client;
    public final String key;
    public final boolean useCache;
    public final boolean forceRefresh;
    public final a1.r_2 store;
    public final m1.b_2 fetcher;
    public final i8.g_2 listener;
    public final int flags;

    public ChatInvoker(QbotProfileState client, String key, boolean useCache, boolean forceRefresh, a1.r_2 store, m1.b_2 fetcher, i8.g_2 listener, int flags) {
        this.client = client;
        this.key = key;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
        this.store = store;
        this.fetcher = fetcher;
        this.listener = listener;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        O0.p_2 composer = (O0.p_2) o;
        ((Integer) o1).getClass();
        // Bit 1 is always ORed into the saved flags before they are passed on, so the call always
        // carries it.
        int changed = O0.b_2.K(this.flags | 1);
        QbotAvatarKt.ProfileAvatar(this.client, this.key, this.useCache, this.forceRefresh, this.store, this.fetcher, this.listener, composer, changed);
        return Vb.r_2.a;
    }
}
