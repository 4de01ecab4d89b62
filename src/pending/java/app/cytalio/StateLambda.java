package app.cytalio;

import kotlin.jvm.functions.Function0;
import app.lazy.ItemInfo;
import app.lazy.LayoutInfo;
import app.lazy.LazyKeyProvider;
import app.lazy.ScrollCounters;
import app.util.CollectionUtils;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.IntState;

/**
 * One Function0 over a lazy list; index picks which derived value is read, and indexes above
 * 14 fall to the default.
 */
public final class StateLambda implements Function0 {
    public final int index;
    public final LazyKeyProvider provider;

    public StateLambda(LazyKeyProvider lazyKeyProvider, int i) {
        this.index = i;
        this.provider = lazyKeyProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.provider.layoutInfo().totalCount;
            case 1:
                return this.provider.layoutInfo();
            case 2:
                return this.provider.valueProvider.get();
            case 3:
                return this.provider.layoutInfo().totalCount;
            case 4: {
                LazyKeyProvider lazyKeyProvider;
                ItemInfo itemInfo;
                // Triple of value, last visible index and total count; the index is -1 when
                // nothing is visible.
                return new kotlin.Triple((lazyKeyProvider = this.provider).valueProvider.get(), (itemInfo = (ItemInfo) CollectionUtils.lastOrNull((List) lazyKeyProvider.layoutInfo().visibleItems)) != null ? itemInfo.index : -1, lazyKeyProvider.layoutInfo().totalCount);
            }
            case 5: {
                LazyKeyProvider lazyKeyProvider = this.provider;
                int first = ((IntState) lazyKeyProvider.counters.first).value();
                int second = ((IntState) lazyKeyProvider.counters.second).value();
                // At top only when the first visible item is 0 and its offset is not positive.
                return first == 0 && second <= 0;
            }
            case 6:
                return this.provider.valueProvider.get();
            case 7: {
                LayoutInfo layoutInfo = this.provider.layoutInfo();
                ItemInfo itemInfo = (ItemInfo) CollectionUtils.lastOrNull((List) layoutInfo.visibleItems);
                // -1 stands for no visible item, so that case never looks like index 0.
                Integer lastIndex = itemInfo != null ? itemInfo.index : -1;
                Integer totalCount = layoutInfo.totalCount;
                return new kotlin.Pair(lastIndex, totalCount);
            }
            case 8: {
                LazyKeyProvider lazyKeyProvider = this.provider;
                LayoutInfo layoutInfo = lazyKeyProvider.layoutInfo();
                ScrollCounters counters = lazyKeyProvider.counters;
                ItemInfo itemInfo = (ItemInfo) CollectionUtils.firstOrNull((List) layoutInfo.visibleItems);
                int size = itemInfo != null ? itemInfo.size : 0;
                // Rough scroll pixels: first index times first item size plus offset, e.g. index
                // 3, size 100, offset 20 gives 320.0; with no visible item the size is 0, so only
                // the offset counts.
                return (float) ((IntState) counters.first).value() * size + ((IntState) counters.second).value();
            }
            case 9:
                return this.provider.valueProvider.get();
            case 10: {
                LayoutInfo layoutInfo = this.provider.layoutInfo();
                ItemInfo itemInfo = (ItemInfo) CollectionUtils.lastOrNull((List) layoutInfo.visibleItems);
                Integer lastIndex = itemInfo != null ? itemInfo.index : -1;
                Integer totalCount = layoutInfo.totalCount;
                return new kotlin.Pair(lastIndex, totalCount);
            }
            case 11: {
                Object items = this.provider.layoutInfo().visibleItems;
                if (!((Collection) items).isEmpty()) {
                    Iterator iterator = ((Iterable) items).iterator();
                    while (iterator.hasNext()) {
                        // True if any visible item has the "recommendations" key; an empty list
                        // gives false.
                        if (((ItemInfo) iterator.next()).key.equals("recommendations")) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
            case 12: {
                LazyKeyProvider lazyKeyProvider = this.provider;
                // Unlike index 5, this needs an exact zero offset.
                return ((IntState) lazyKeyProvider.counters.first).value() == 0 && ((IntState) lazyKeyProvider.counters.second).value() == 0;
            }
            case 13: {
                LayoutInfo layoutInfo = this.provider.layoutInfo();
                int lastPosition = layoutInfo.totalCount - 1;
                ItemInfo itemInfo = (ItemInfo) CollectionUtils.lastOrNull((List) layoutInfo.visibleItems);
                // Items left after the last visible one, e.g. total 10 and last index 6 gives 3;
                // with nothing visible the result equals totalCount.
                return lastPosition - (itemInfo != null ? itemInfo.index : -1);
            }
            case 14: {
                LazyKeyProvider lazyKeyProvider = this.provider;
                Boolean value = lazyKeyProvider.valueProvider.get();
                ScrollCounters counters = lazyKeyProvider.counters;
                int first = ((IntState) counters.first).value();
                int second = ((IntState) counters.second).value();
                // Same top test as index 5, paired with the provider value.
                Boolean atTop = first == 0 && second <= 0;
                return new kotlin.Pair(value, atTop);
            }
            default: {
                LayoutInfo layoutInfo = this.provider.layoutInfo();
                int lastPosition = layoutInfo.totalCount - 1;
                ItemInfo itemInfo = (ItemInfo) CollectionUtils.lastOrNull((List) layoutInfo.visibleItems);
                return lastPosition - (itemInfo != null ? itemInfo.index : -1);
            }
        }
    }
}
