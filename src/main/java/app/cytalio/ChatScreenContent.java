/*
 * Holds every input of the header composable so the header can be redrawn later. invoke casts its
 * first argument to a Composer and passes the fourteen saved values, in constructor order, to
 * QbotScreenKt.showQbotHeader. The changed mask it hands on is always updateChangedFlags(1).
 */
package app.cytalio;

import preview.AvatarPreview;
import androidx.compose.ui.graphics.painter.Painter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatScreenContent implements Function2 {
    public final String title;
    public final QbotProfileState model;
    public final Function0 onSend;
    public final Function1 onSelect;
    public final Function0 onCopy;
    public final Function0 onShare;
    public final boolean enabled;
    public final Painter theme;
    public final Function0 onRetry;
    public final String subtitle;
    /**
     * Set from the constructor's isSending argument.
     */
    public final boolean loading;
    public final AvatarPreview attachments;
    public final Function0 onDismiss;
    public final Function1 onOpen;

    /**
     * The callbacks are stored as given; none of them is called in this class, they only travel on
     * to the header.
     */
    public ChatScreenContent(String title, QbotProfileState model, Function0 onSend,
                             Function1 onSelect, Function0 onCopy, Function0 onShare,
                             boolean enabled, Painter theme, Function0 onRetry,
                             String subtitle, boolean isSending,
                             AvatarPreview attachments, Function0 onDismiss,
                             Function1 onOpen, int flags) {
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
        // The second argument was only checked to be a non-null Integer; its value is not read.
        QbotScreenKt.showQbotHeader(title, model, onSend, onSelect, onCopy, onShare,
                enabled, theme, onRetry, subtitle, loading, attachments, onDismiss, onOpen,
                composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
