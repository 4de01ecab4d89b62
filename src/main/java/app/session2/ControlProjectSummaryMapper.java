/*
 * Coroutine body that turns a ControlProjectsResponse into a list of SessionProjectSummary, one
 * per DTO in response order. Each summary carries the project name, the session count and the
 * parsed last-session time. invoke builds a fresh copy through create, bound to the given
 * continuation, and runs it at once with Unit.
 */
package app.session2;

import app.model.SessionProjectSummary;
import com.alnevio.mobile.data.repositories.ControlProjectSummaryDTO;
import com.alnevio.mobile.data.repositories.ControlProjectsResponse;

import java.time.Instant;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlProjectSummaryMapper extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ControlProjectsResponse response;


    public ControlProjectSummaryMapper(ControlProjectsResponse controlProjectsResponse, Continuation continuation) {
        super(2, continuation);
        this.response = controlProjectsResponse;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // create gives each call its own instance holding the same response, so one lambda object
        // can be run many times.
        return ((ControlProjectSummaryMapper) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ControlProjectSummaryMapper(response, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows at once if resumed with a failed Result, before any mapping happens.
        ResultKt.throwOnFailure(obj);

        Iterable<ControlProjectSummaryDTO> dtoList = response.getData();
        // Sized to the data count when the data is a Collection, otherwise to 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(dtoList, 10));
        for (ControlProjectSummaryDTO controlProjectSummaryDTO : dtoList) {
            String ofProjectName = controlProjectSummaryDTO.getProjectName();
            int ofSessionCount = controlProjectSummaryDTO.getSessionCount();
            String offset = controlProjectSummaryDTO.getLastSessionAt();
            // A missing lastSessionAt stays null rather than being parsed; a present value goes
            // through ApprovalCardParser.
            Instant parsed = offset != null ? ApprovalCardParser.INSTANCE.parseTimestamp(offset) : null;
            arrayList.add(new SessionProjectSummary(ofProjectName, ofSessionCount, parsed));
        }
        return arrayList;
    }
}
