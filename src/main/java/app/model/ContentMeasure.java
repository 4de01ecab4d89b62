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
        // The task id and position are non-null, while the tool use id and the position's order may be
        // null (the update's text, secondary text and payload text). Example: 5 + null + 3 gives 8.
        int length = update.getTaskID().length();
        String secondaryText = update.getToolUseID();
        int total = length + (secondaryText != null ? secondaryText.length() : 0);
        String payloadText = update.getPosition().getTimelineOrder();
        return total + (payloadText != null ? payloadText.length() : 0);
    }
}
