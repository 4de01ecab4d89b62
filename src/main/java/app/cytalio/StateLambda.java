/*
 * Each call recomputes its answer from the live LazyListState, with nothing cached between calls.
 * Results are boxed and vary by index: Integer counts, Boolean flags, the LazyListLayoutInfo
 * itself, a Float offset, or a Pair or Triple. Several indexes compute the same thing. Indexes 2,
 * 6 and 9 return isScrollInProgress, 0 and 3 the total count, 7 and 10 the last-visible pair, and
 * 13 and the default the number of items past the last visible one.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;
import kotlin.collections.CollectionsKt;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * One Function0 over a lazy list; index picks which derived value is read, and indexes above
 * 14 fall to the default.
 */
public final class StateLambda implements Function0 {
    public final int index;
    public final LazyListState provider;

    public StateLambda(LazyListState lazyKeyProvider, int i) {
        this.index = i;
        this.provider = lazyKeyProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.provider.getLayoutInfo().getTotalItemsCount();
            case 1:
                return this.provider.getLayoutInfo();
            case 2:
                return this.provider.isScrollInProgress();
            case 3:
                return this.provider.getLayoutInfo().getTotalItemsCount();
            case 4: {
                LazyListState lazyKeyProvider;
                LazyListItemInfo itemInfo;
                // Triple of whether a scroll is in progress, the index of the last visible item
                // (-1 when none is visible), and the total item count.
                return new kotlin.Triple((lazyKeyProvider = this.provider).isScrollInProgress(), (itemInfo = (LazyListItemInfo) CollectionsKt.lastOrNull((List) lazyKeyProvider.getLayoutInfo().getVisibleItemsInfo())) != null ? itemInfo.getIndex() : -1, lazyKeyProvider.getLayoutInfo().getTotalItemsCount());
            }
            case 5: {
                LazyListState lazyKeyProvider = this.provider;
                int first = lazyKeyProvider.getFirstVisibleItemIndex();
                int second = lazyKeyProvider.getFirstVisibleItemScrollOffset();
                // Loose top test: item 0 with an offset of zero or less counts as the top.
                return first == 0 && second <= 0;
            }
            case 6:
                return this.provider.isScrollInProgress();
            case 7: {
                LazyListLayoutInfo layoutInfo = this.provider.getLayoutInfo();
                LazyListItemInfo itemInfo = (LazyListItemInfo) CollectionsKt.lastOrNull((List) layoutInfo.getVisibleItemsInfo());
                // -1 stands for no visible items, so an empty list gives the pair (-1, 0).
                Integer lastIndex = itemInfo != null ? itemInfo.getIndex() : -1;
                Integer totalCount = layoutInfo.getTotalItemsCount();
                return new kotlin.Pair(lastIndex, totalCount);
            }
            case 8: {
                LazyListState lazyKeyProvider = this.provider;
                LazyListLayoutInfo layoutInfo = lazyKeyProvider.getLayoutInfo();
                LazyListState counters = lazyKeyProvider;
                LazyListItemInfo itemInfo = (LazyListItemInfo) CollectionsKt.firstOrNull((List) layoutInfo.getVisibleItemsInfo());
                int size = itemInfo != null ? itemInfo.getSize() : 0;
                // Approximate pixel distance from the top: first visible index times the size of
                // the first visible item, plus the offset into it. For example, index 3, size 100
                // and offset 40 give 340.0. Every item is assumed to share the first visible
                // item's size, and with nothing visible the size is 0, so only the offset remains.
                return (float) counters.getFirstVisibleItemIndex() * size + counters.getFirstVisibleItemScrollOffset();
            }
            case 9:
                return this.provider.isScrollInProgress();
            case 10: {
                LazyListLayoutInfo layoutInfo = this.provider.getLayoutInfo();
                LazyListItemInfo itemInfo = (LazyListItemInfo) CollectionsKt.lastOrNull((List) layoutInfo.getVisibleItemsInfo());
                Integer lastIndex = itemInfo != null ? itemInfo.getIndex() : -1;
                Integer totalCount = layoutInfo.getTotalItemsCount();
                return new kotlin.Pair(lastIndex, totalCount);
            }
            case 11: {
                Object items = this.provider.getLayoutInfo().getVisibleItemsInfo();
                // An empty visible list is false; otherwise the result is true as soon as one
                // visible item's key equals "recommendations".
                if (!((Collection) items).isEmpty()) {
                    Iterator iterator = ((Iterable) items).iterator();
                    while (iterator.hasNext()) {
                        if (((LazyListItemInfo) iterator.next()).getKey().equals("recommendations")) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            case 12: {
                LazyListState lazyKeyProvider = this.provider;
                // Strict form of the case 5 test: the offset must be exactly 0.
                return lazyKeyProvider.getFirstVisibleItemIndex() == 0 && lazyKeyProvider.getFirstVisibleItemScrollOffset() == 0;
            }
            case 13: {
                LazyListLayoutInfo layoutInfo = this.provider.getLayoutInfo();
                int lastPosition = layoutInfo.getTotalItemsCount() - 1;
                LazyListItemInfo itemInfo = (LazyListItemInfo) CollectionsKt.lastOrNull((List) layoutInfo.getVisibleItemsInfo());
                // Items after the last visible one. For example, 20 items with index 15 last
                // visible give 19 - 15 = 4. With 20 items and none visible it gives 20, and with
                // an empty list it gives 0.
                return lastPosition - (itemInfo != null ? itemInfo.getIndex() : -1);
            }
            case 14: {
                LazyListState lazyKeyProvider = this.provider;
                Boolean value = lazyKeyProvider.isScrollInProgress();
                LazyListState counters = lazyKeyProvider;
                int first = counters.getFirstVisibleItemIndex();
                int second = counters.getFirstVisibleItemScrollOffset();
                Boolean atTop = first == 0 && second <= 0;
                // Pair of whether a scroll is in progress and the loose at-top test from case 5.
                return new kotlin.Pair(value, atTop);
            }
            default: {
                LazyListLayoutInfo layoutInfo = this.provider.getLayoutInfo();
                int lastPosition = layoutInfo.getTotalItemsCount() - 1;
                LazyListItemInfo itemInfo = (LazyListItemInfo) CollectionsKt.lastOrNull((List) layoutInfo.getVisibleItemsInfo());
                return lastPosition - (itemInfo != null ? itemInfo.getIndex() : -1);
            }
        }
    }
}
