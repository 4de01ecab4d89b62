package app.model;

import java.util.LinkedHashMap;

/**
 * Content measure state: a snapshot, a base count with its set flag and per-entry measures.
 */
public final class ContentMeasure {

    /**
     * baseCountSet tells an unset count apart from a real zero, since baseCount defaults to 0.
     */
    public boolean baseCountSet;
    public int baseCount;
    public Snapshot state = new Snapshot();
    public final LinkedHashMap entries = new LinkedHashMap<>();

    /** Sums the text lengths of an entry; absent texts count as zero. */
    public static int measureLength(ConversationBackgroundTaskUpdate update) {
        // update.text and update.payload must be non-null, while the two secondary texts may be
        // null. Example: 5 + null + 3 gives 8.
        int length = update.text.length();
        String secondaryText = update.secondaryText;
        int total = length + (secondaryText != null ? secondaryText.length() : 0);
        String payloadText = update.payload.text;
        return total + (payloadText != null ? payloadText.length() : 0);
    }
}
