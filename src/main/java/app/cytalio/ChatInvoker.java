/*
 * Captures the arguments of one ProfileAvatar call and replays it when Compose restarts the scope.
 * It passes the stored profile state, key, both booleans, modifier, painter and preview in their
 * constructor order.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

public final class ChatInvoker implements Function2<Object, Object, Object> {
    public final QbotProfileState client;
    public final String key;
    public final boolean useCache;
    public final boolean forceRefresh;
    /**
     * Despite the names, store is the Modifier, fetcher is the Painter and listener is the preview
     * passed to ProfileAvatar.
     */
    public final Modifier store;
    public final Painter fetcher;
    public final preview.AvatarPreview listener;
    public final int flags;

    public ChatInvoker(QbotProfileState client, String key, boolean useCache, boolean forceRefresh, Modifier store, Painter fetcher, preview.AvatarPreview listener, int flags) {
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
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Sets the lowest bit so the restarted call is forced, then lets updateChangedFlags adjust
        // the saved flags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        QbotAvatarKt.ProfileAvatar(this.client, this.key, this.useCache, this.forceRefresh, this.store, this.fetcher, this.listener, composer, changed);
        return Unit.INSTANCE;
    }
}
