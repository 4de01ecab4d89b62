/*
 * Runs a navigation request as a no-argument Kotlin callback: Navigation.open gets the context and
 * both keys, and when it returns false, fallbackMessage is shown through
 * Preconditions.showMessage. The static shareLink builds a plain-text send intent and starts it
 * through the system chooser.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import network.protocol.Navigation;
import network.protocol.Preconditions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0<Object> {
    public final Context context;
    public final String firstKey;
    public final String secondKey;
    public final String fallbackMessage;
    public final int mode;

    /**
     * mode is the fourth argument but is stored first. The message is the fifth argument, after
     * mode.
     */
    public ActionRunner(Context context2, String str, String str2, int i, String str3) {
        this.mode = i;
        this.context = context2;
        this.firstKey = str;
        this.secondKey = str2;
        this.fallbackMessage = str3;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and every other value run the same steps, so mode does not change the outcome.
        switch (this.mode) {
            case 0:
                if (!Navigation.open(this.context, this.firstKey, this.secondKey)) {
                    Preconditions.showMessage(this.context, this.fallbackMessage);
                }
                // Returns Unit so the object meets Function0's contract for Kotlin callers.
                return Unit.INSTANCE;
            default:
                if (!Navigation.open(this.context, this.firstKey, this.secondKey)) {
                    Preconditions.showMessage(this.context, this.fallbackMessage);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Shares a page's address through the system chooser (app.cytalio.RealtimeVoiceContent kind 4's share action):
     * {@code title} as the subject, {@code summary} before the address (a guess from the names).
     */
    public static void shareLink(Context context, String url, String title, String summary) {
        // isBlank is true for empty or whitespace-only text, which sends only the address.
        // Otherwise the text is the summary, a newline, then the address, so a summary of "Hi"
        // gives "Hi\n" plus url. summary must be non-null.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, summary.isBlank() ? url : summary + "\n" + url);
        // The chooser has no title. FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is
        // not an Activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
