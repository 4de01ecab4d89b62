/*
 * Coroutine body that prepares a page for storage: it writes a QbotPage to JSON through the
 * repository's Moshi instance and converts each QbotItem of a second page into an entity with
 * repository.toEntity. The pair (json, entity list) is the coroutine result; invoke copies the
 * task via create and returns that pair directly.
 */
package app.cytalio;

import kotlin.collections.CollectionsKt;
import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotPage;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageSerializeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PageRepository repository;
    public final QbotPage page;
    public final QbotPage itemsPage;

    public PageSerializeTask(
            PageRepository repository, QbotPage page, QbotPage itemsPage, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.page = page;
        this.itemsPage = itemsPage;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((PageSerializeTask) this.create(coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        QbotPage fieldPage = this.page;
        QbotPage fieldItemsPage = this.itemsPage;
        return new PageSerializeTask(this.repository, fieldPage, fieldItemsPage, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        PageRepository repository = this.repository;
        String json = repository.getMoshi().adapter(QbotPage.class).toJson(this.page);
        Iterable items = this.itemsPage.getData();
        // Presized to the item count when data is a Collection, else to 10; for example three
        // items give capacity 3, and an empty list yields an empty result.
        ArrayList entities = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to QbotItem, and the output keeps the input order.
            entities.add(repository.toEntity((QbotItem) iterator.next()));
        }
        return new Pair(json, entities);
    }
}
