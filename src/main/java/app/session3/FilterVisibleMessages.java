/*
 * Suspend lambda that narrows a status map down to prompts that are still open. It flattens all
 * message content, indexes the AskUserBlock prompts by id, and keeps each statuses entry whose
 * prompt is found and unanswered. A new map is returned, and the inputs are only read.
 */
package app.session3;

import app.model.AskUserBlock;
import app.model.AskUserPrompt;
import app.model.Message2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Keeps the entries of [statuses] whose prompt in [messages] exists and is
 * not yet answered.
 */
public final class FilterVisibleMessages extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List messages;
    public final Map statuses;

    public FilterVisibleMessages(List list, Map map, Continuation continuation) {
        super(2, continuation);
        messages = list;
        statuses = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((FilterVisibleMessages) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation runs on a new instance that shares the same list and map references.
        return new FilterVisibleMessages(messages, statuses, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        ArrayList parts = new ArrayList<>();
        Iterator iterator = messages.iterator();
        while (iterator.hasNext()) {
            CollectionsKt.addAll(parts, ((Message2) iterator.next()).getContent());
        }
        ArrayList blocks = new ArrayList<>();
        for (Object part : parts) {
            if (part instanceof AskUserBlock) {
                blocks.add(part);
            }
        }
        // The map is presized from the block count and is never smaller than 16; for example, 3
        // blocks give 5, which is lifted to 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(blocks, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap promptsById = new LinkedHashMap<>(initialCapacity);
        for (AskUserBlock block : (ArrayList<AskUserBlock>) blocks) {
            AskUserPrompt prompt = block.getAskUser();
            // A later prompt with the same id overwrites an earlier one, so its answered flag
            // decides the outcome.
            promptsById.put(prompt.getId(), prompt);
        }
        Map open = new LinkedHashMap<>();
        // The result follows the iteration order of statuses, and with no messages every key
        // misses, so the result is empty. For example, keys p and q, where only p has an
        // unanswered prompt, yield {p}.
        for (Map.Entry entry : (Set<Map.Entry>) statuses.entrySet()) {
            AskUserPrompt prompt = (AskUserPrompt) promptsById.get((String) entry.getKey());
            if (prompt == null || prompt.isAnswered()) {
                continue;
            }
            open.put(entry.getKey(), entry.getValue());
        }
        return open;
    }
}
