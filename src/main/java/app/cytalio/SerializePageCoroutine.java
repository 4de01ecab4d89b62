/*
 * A coroutine body that turns a QbotPage into storable form. It produces a JSON string through the
 * repository's Moshi adapter and a list of entities made from the page's items, and returns both
 * as a Pair.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotPage;

import java.util.ArrayList;
import java.util.Iterator;

public final class SerializePageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PageRepository owner;
    public final QbotPage page;

    public SerializePageCoroutine(final PageRepository owner, final QbotPage page, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.page = page;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SerializePageCoroutine)this.create((kotlinx.coroutines.CoroutineScope)o, (kotlin.coroutines.Continuation)o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new SerializePageCoroutine(this.owner, this.page, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        final PageRepository owner = this.owner;
        final QbotPage page = this.page;
        // The JSON comes from a copy built by copyWithDefaults, with an empty list as its first
        // argument and a mask of 510. The page's data items are therefore handled separately
        // below, not inside this string.
        final String json = owner.getMoshi().adapter(QbotPage.class).toJson(QbotPage.copyWithDefaults(page, kotlin.collections.CollectionsKt.emptyList(), null, null, 0L, null, null, null, 510));
        final Iterable items = page.getData();
        // The list is pre-sized to the item count when data is a Collection, and to 10 otherwise.
        // An empty data list yields an empty entity list.
        final ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
        final Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            list.add(owner.toEntity((QbotItem)iterator.next()));
        }
        // The first element of the Pair is the JSON, and the second is the entities in the same
        // order as page.getData().
        return new kotlin.Pair(json, list);
    }
}
