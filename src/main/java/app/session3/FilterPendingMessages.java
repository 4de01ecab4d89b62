/*
 * Suspend lambda, run in a coroutine scope, that narrows a status map down to approvals still
 * awaiting a decision. It gathers the content parts of all messages, indexes the approval blocks
 * by id, then walks statuses and keeps an entry only when its key matches such an approval. The
 * result is a new map, and both inputs are only read.
 */
package app.session3;

import app.model.Approval;
import app.model.ApprovalBlock;
import app.model.ApprovalStatus;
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
 * Keeps the entries of [statuses] whose approval in [messages] is still
 * pending and has no decision yet.
 */
public final class FilterPendingMessages extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List messages;
    public final Map statuses;

    public FilterPendingMessages(List list, Map map, Continuation continuation) {
        super(2, continuation);
        messages = list;
        statuses = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((FilterPendingMessages) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create passes the captured list and map references to a new instance, so each invocation
        // starts from the same inputs.
        return new FilterPendingMessages(messages, statuses, continuation);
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
            if (part instanceof ApprovalBlock) {
                blocks.add(part);
            }
        }
        // Sizing example: 3 blocks give a capacity of 5, which is then raised to 16, while 20
        // blocks give 27.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(blocks, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        LinkedHashMap approvalsById = new LinkedHashMap<>(initialCapacity);
        for (ApprovalBlock block : (ArrayList<ApprovalBlock>) blocks) {
            Approval approval = block.getApproval();
            // If two blocks share an id, the later approval replaces the earlier one.
            approvalsById.put(approval.getId(), approval);
        }
        Map pending = new LinkedHashMap<>();
        // The output keeps the iteration order of statuses. For example, statuses {a, b}, where a
        // is pending with no option and b is pending with a selected option, gives {a}. Keys with
        // no approval block are dropped as well.
        for (Map.Entry entry : (Set<Map.Entry>) statuses.entrySet()) {
            Approval approval = (Approval) approvalsById.get((String) entry.getKey());
            if (approval == null || approval.getStatus() != ApprovalStatus.PENDING || approval.getSelectedOption() != null) {
                continue;
            }
            pending.put(entry.getKey(), entry.getValue());
        }
        return pending;
    }
}
