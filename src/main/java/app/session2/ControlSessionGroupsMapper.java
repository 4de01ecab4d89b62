/*
 * Coroutine body that turns a ControlSessionGroupsResponse into a SessionGroupsResult, holding one
 * SessionStatusGroup per group in response order. Each group's sessions are mapped with the
 * environment id and session index, sorted by activity and filtered by the environment type.
 * invoke runs a fresh copy from create with Unit.
 */
package app.session2;

import app.core.AppUtils;
import app.model.EnvironmentType;
import app.model.SessionGroupsResult;
import app.model.SessionStatusGroup;
import com.alnevio.mobile.data.repositories.ControlSessionGroupDTO;
import com.alnevio.mobile.data.repositories.ControlSessionGroupsResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlSessionGroupsMapper extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ControlSessionGroupsResponse response;

    public final String environmentId;

    public final Map sessionIndex;

    public final EnvironmentType kind;

    public ControlSessionGroupsMapper(ControlSessionGroupsResponse response, String str, Map map, EnvironmentType environmentType, Continuation continuation) {
        super(2, continuation);
        this.response = response;
        this.environmentId = str;
        this.sessionIndex = map;
        this.kind = environmentType;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // create gives each call its own instance holding the same four inputs.
        return ((ControlSessionGroupsMapper) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ControlSessionGroupsMapper(response, environmentId, sessionIndex, kind, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);

        Iterable<ControlSessionGroupDTO> groupDTOList = response.getGroups();
        // Sized to the group count when the groups form a Collection, otherwise to 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(groupDTOList, 10));

        for (ControlSessionGroupDTO controlSessionGroupDTO : groupDTOList) {
            List offset = controlSessionGroupDTO.getSessions();
            Boolean moreAvailable = controlSessionGroupDTO.getHasMore();

            // Mapping comes first, then sorting by activity, then filtering by kind.
            ArrayList filtered = AppUtils.filterThreadsForEnvironment(app.chat.ThreadOrderingKt.sortThreadsByActivity(SessionListKt.mapSessions(offset, environmentId, sessionIndex)), kind);

            // A null hasMore becomes false for the flag, while the raw value, possibly null, is
            // passed as well.
            arrayList.add(new SessionStatusGroup(controlSessionGroupDTO.getKey(), filtered, moreAvailable != null ? moreAvailable.booleanValue() : false, moreAvailable));
        }

        return new SessionGroupsResult(arrayList);
    }
}
