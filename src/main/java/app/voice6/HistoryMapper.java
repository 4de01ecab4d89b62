/*
 * Converts a list of history items into two display forms. toDisplayList keeps only Message2
 * elements, maps each through a LambdaDispatcher, drops null results and returns at most the last
 * 16. toChatHistoryItems turns every element into a RealtimeVoiceTranscriptEntry whose id is
 * prefixed with "history-", and flags entries whose kind is ASSISTANT_SCHEDULER_PROJECTION.
 */
package app.voice6;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.auth3.LambdaDispatcher;
import app.startup2.TextUtils2;
import app.voice3.MessageKind;
import app.voice4.TextEvent;
import app.voice4.RealtimeVoiceTranscriptEntry;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public final class HistoryMapper {
    public static List toDisplayList(ArrayList items) {
        return CollectionsKt.takeLast(SequencesKt.toList(SequencesKt.mapNotNull(SequencesKt.filterIsInstance(CollectionsKt.asSequence(items),
                Message2.class), new LambdaDispatcher(20))), 16);
    }

    public static ArrayList toChatHistoryItems(ArrayList items) {
        ArrayList prefix = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            // Any element that is not a Message2 aborts the whole conversion with
            // NoWhenBranchMatchedException, so callers must pass only Message2 items.
            if (!(element instanceof Message2)) {
                throw new NoWhenBranchMatchedException();
            }

            Message2 localMessage = (Message2)element;
            prefix.add(new RealtimeVoiceTranscriptEntry(TextUtils2.INSTANCE.concatPair("history-", localMessage.getId()), localMessage.getRole(), new TextEvent(localMessage.getText()), false, localMessage.getClientTurnID(), localMessage.getKind() == MessageKind.ASSISTANT_SCHEDULER_PROJECTION));
        }

        return prefix;
    }
}
