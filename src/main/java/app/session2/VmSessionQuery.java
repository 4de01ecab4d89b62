/*
 * Suspend lambda that, given an AlnevioDatabase, returns a Room Flow of the vm_sessions rows whose
 * namespace and sessionID match the captured VmHistoryScope. create copies the scope into a new
 * instance and stores the database in L$0, which the body reads back, and invoke runs that body at
 * once. The body does not suspend, because building the Flow runs no query.
 */
package app.session2;

import app.cache2.CursorCallable;
import app.cache2.VmDao;
import app.model.VmHistoryScope;
import com.alnevio.mobile.data.local.AlnevioDatabase;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.room.RoomSQLiteQuery;

public final class VmSessionQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final VmHistoryScope $scope;

    public VmSessionQuery(VmHistoryScope vmHistoryScope, Continuation continuation) {
        super(2, continuation);
        this.$scope = vmHistoryScope;
    }

    @Override
    public final Object invoke(Object database, Object continuation) {
        AlnevioDatabase alnevioDatabase = (AlnevioDatabase) database;
        return ((VmSessionQuery) create(alnevioDatabase, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        VmSessionQuery vmSessionQuery = new VmSessionQuery(this.$scope, completion);
        // Without this assignment, the body would call sessionDao on a null L$0 and throw
        // NullPointerException.
        vmSessionQuery.L$0 = value;
        return vmSessionQuery;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        VmDao vmDao = ((AlnevioDatabase) this.L$0).sessionDao();
        VmHistoryScope scope = this.$scope;
        String namespace = scope.getNamespace();
        String sessionID = scope.getSessionID();
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM vm_sessions WHERE namespace = ? AND sessionID = ?", 2);
        // Room binds arguments by 1-based index, in the order of the placeholders in the SQL.
        statement.bindString(1, namespace);
        statement.bindString(2, sessionID);
        AlnevioDatabase db = vmDao.database;
        String[] tables = {"vm_sessions"};
        CursorCallable callable = new CursorCallable(vmDao, statement, 2);
        // The flow runs outside a transaction and emits again whenever Room reports that
        // vm_sessions has changed.
        kotlinx.coroutines.flow.Flow block = androidx.room.CoroutinesRoom.createFlow(db, false, tables, callable);
        return block;
    }
}
