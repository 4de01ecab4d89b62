/*
 * An exception carrying an input status code and two optional texts, with formatMessage choosing
 * which text to show.
 */
package app.cytalio;

import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class QbotInputException extends Exception {
    public final int status;
    public final String primaryText;
    public final String secondaryText;

    public QbotInputException(int status, String primaryText, String secondaryText) {
        // The message holds only the status, so status 3 gives "QBot input status=3" and the texts
        // stay out of it.
        super("QBot input status=" + status);
        this.status = status;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    // Returns the first mapped text that is non-empty and at most 320 characters, or null.
    public final String formatMessage() {
        // The secondary text is tried before the primary; nulls are dropped before mapping through
        // QbotInputTextMapper.
        Sequence candidates = ArraysKt.asSequence(new String[]{this.secondaryText, this.primaryText});
        Sequence seq = SequencesKt.map(SequencesKt.filterNotNull(candidates), QbotInputTextMapper.INSTANCE);
        Iterator it = seq.iterator();
        Object selected = null;
        // Sequences are lazy, so mapping stops at the first fit: a 12-character mapped secondary
        // is returned without mapping the primary, while a 400-character one is skipped.
        while (it.hasNext()) {
            Object item = it.next();
            String message = (String) item;
            if (message.length() > 0 && message.length() <= 320) {
                selected = item;
                break;
            }
        }
        return (String) selected;
    }
}
