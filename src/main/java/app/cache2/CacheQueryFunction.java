/*
 * Captures every argument of a ConversationDao.mergeCoverage call when it is built. On invoke it
 * supplies the continuation as the last argument, which turns that call into a function of the
 * continuation alone.
 */
package app.cache2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CacheQueryFunction implements Function1<Object, Object> {
    public final ConversationDao owner;
    public final String $scope;
    public final int $threadId;
    public final List $uuids;
    public final Integer $offset;
    public final Integer $remaining;
    public final Boolean $isMerger;

    public CacheQueryFunction(ConversationDao conversationDao, String str, int i, List list, Integer num, Integer num2, Boolean bool) {
        this.owner = conversationDao;
        this.$scope = str;
        this.$threadId = i;
        this.$uuids = list;
        this.$offset = num;
        this.$remaining = num2;
        this.$isMerger = bool;
    }

    /**
     * No argument is checked here; nulls in the captured List, Integer or Boolean fields are
     * forwarded unchanged to mergeCoverage.
     */
    @Override
    public final Object invoke(Object obj) {
        return ConversationDao.mergeCoverage(this.owner, this.$scope, this.$threadId, this.$uuids, this.$offset, this.$remaining, this.$isMerger, (Continuation) obj);
    }
}
