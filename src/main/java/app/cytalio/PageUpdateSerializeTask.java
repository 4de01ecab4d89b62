/*
 * Coroutine body that serializes a QbotPage to JSON through the repository's Moshi instance and,
 * when an update carries an item, converts that item with repository.toEntity into a
 * CachedMessageRecord. It returns the pair (json, record); invoke runs a copy made by create and
 * returns that pair.
 */
package app.cytalio;

import app.message.cache.CachedMessageRecord;
import com.alnevio.mobile.features.qbot.QbotPage;
import com.alnevio.mobile.features.qbot.QbotUpdate;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageUpdateSerializeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageRepository repository;
    public final QbotPage page;
    public final QbotUpdate update;

    public PageUpdateSerializeTask(
            PageRepository repository, QbotPage page, QbotUpdate update, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.page = page;
        this.update = update;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((PageUpdateSerializeTask) this.create(coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        QbotPage fieldPage = this.page;
        QbotUpdate fieldUpdate = this.update;
        return new PageUpdateSerializeTask(this.repository, fieldPage, fieldUpdate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CachedMessageRecord record;
        ResultKt.throwOnFailure(result);
        PageRepository repository = this.repository;
        // The page JSON is produced first, so any adapter failure throws before the update is
        // examined.
        String json = repository.getMoshi().adapter(QbotPage.class).toJson(this.page);
        QbotUpdate update = this.update;
        // Null when update is null or has no item, so the second pair element may be null;
        // toEntity is reached only with a non-null item.
        if (update == null || update.getItem() == null) {
            record = null;
        } else {
            record = repository.toEntity(update.getItem());
        }
        return new Pair(json, record);
    }
}
