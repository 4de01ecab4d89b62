/*
 * Click action that puts text on the clipboard as an AnnotatedString with no spans, then hands
 * message to notifier.setTitle.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.navigation.NavigationController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import java.util.Collections;

public final class CopyToClipboardAction implements Function0<Object> {
    /**
     * Kind 0 also logs that a session id was copied; any other kind only copies and sets the
     * title.
     */
    public final int kind;
    public final ClipboardManager clipboard;
    public final String text;
    public final NavigationController notifier;
    public final String message;

    public CopyToClipboardAction(ClipboardManager clipboard, String text, NavigationController notifier, String message, int kind) {
        this.kind = kind;
        this.clipboard = clipboard;
        this.text = text;
        this.notifier = notifier;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                (((ClipboardManager) this.clipboard)).setText(new AnnotatedString(this.text, Collections.emptyList()));
                this.notifier.setTitle(this.message);
                // The log text is fixed and carries neither the copied text nor the message.
                AppLogger.INSTANCE.log(LogLevel.INFO, "Acme.State", "session_details action=copy_id result=copied", null);
                return Unit.INSTANCE;
            default:
                (((ClipboardManager) this.clipboard)).setText(new AnnotatedString(this.text, Collections.emptyList()));
                this.notifier.setTitle(this.message);
                return Unit.INSTANCE;
        }
    }
}
