package app.chat;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.navigation.NavigationController;

/**
 * Copies text to the clipboard and reports it through the notifier title.
 */
public final class CopyToClipboardAction implements jc.a_2 {
    public final int kind;
    public final A1.K0_2 clipboard;
    public final String text;
    public final NavigationController notifier;
    public final String message;

    public CopyToClipboardAction(A1.K0_2 clipboard, String text, NavigationController notifier, String message, int kind) {
        this.kind = kind;
        this.clipboard = clipboard;
        this.text = text;
        this.notifier = notifier;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Kind 0 also writes a log line for copying a session id; other kinds copy silently.
        switch (this.kind) {
            case 0:
                ((A1.k_2) this.clipboard).a(new K1.h_2(this.text));
                // The title is set only after the clipboard write returns.
                this.notifier.setTitle(this.message);
                AppLogger.log(LogLevel.INFO, "Acme.State", "session_details action=copy_id result=copied", null);
                return Vb.r_2.a;
            default:
                ((A1.k_2) this.clipboard).a(new K1.h_2(this.text));
                this.notifier.setTitle(this.message);
                return Vb.r_2.a;
        }
    }
}
