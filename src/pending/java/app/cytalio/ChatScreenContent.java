package app.cytalio;

import i8.AvatarHolder;
import painter.Painter;
import jc.ActionCallback;
import kotlin.jvm.functions.Function2;
import jc.ValueCallback2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Composable callback that renders the chat header from a fixed set of values and callbacks.
 */
public final class ChatScreenContent implements Function2 {
    public final String title;
    public final QbotProfileState model;
    public final ActionCallback onSend;
    public final ValueCallback2 onSelect;
    public final ActionCallback onCopy;
    public final ActionCallback onShare;
    public final boolean enabled;
    public final Painter theme;
    public final ActionCallback onRetry;
    public final String subtitle;
    public final boolean loading;
    public final AvatarHolder attachments;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onOpen;

    /**
     * The flags parameter is accepted but not stored, and isSending is kept as loading.
     */
    public ChatScreenContent(String title, QbotProfileState model, ActionCallback onSend,
                             ValueCallback2 onSelect, ActionCallback onCopy, ActionCallback onShare,
                             boolean enabled, Painter theme, ActionCallback onRetry,
                             String subtitle, boolean isSending,
                             AvatarHolder attachments, ActionCallback onDismiss,
                             ValueCallback2 onOpen, int flags) {
        this.title = title;
        this.model = model;
        this.onSend = onSend;
        this.onSelect = onSelect;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.enabled = enabled;
        this.theme = theme;
        this.onRetry = onRetry;
        this.subtitle = subtitle;
        this.loading = isSending;
        this.attachments = attachments;
        this.onDismiss = onDismiss;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        QbotScreenKt.showQbotHeader(title, model, onSend, onSelect, onCopy, onShare,
                enabled, theme, onRetry, subtitle, loading, attachments, onDismiss, onOpen,
                composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
