/*
 * Comparator whose key, fixed at construction, picks what to compare. Most keys compare
 * SessionEventDTO creation times; others compare the order of cached project members or groups,
 * Message2 creation times, or map entry keys. Every branch goes through
 * ComparisonUtils.compareNullable, and the objects passed must match the type the key expects or
 * the cast fails.
 */
package app.session2;

import app.cache.entity.CachedLogicalProjectGroupEntity;
import app.cache.entity.CachedLogicalProjectMemberEntity;
import app.model.Message2;
import com.alnevio.mobile.data.repositories.SessionEventDTO;

import java.util.Comparator;
import java.util.Map;

public final class SessionEventComparator
    implements Comparator {

    /**
     * Selects the branch in compare; any value outside 0 to 10 falls to the default.
     */
    public final int key;

    public SessionEventComparator(int i) {
        this.key = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {

        switch (this.key) {
            case 0:
                // Keys 0, 1, 2, 3, 9 and any unlisted key all order SessionEventDTO by
                // getCreatedAt.
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
            case 1:
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
            case 2:
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
            case 3:
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
            case 4:
                // Key 4 orders CachedLogicalProjectMemberEntity by memberOrder, and key 5 orders
                // CachedLogicalProjectGroupEntity by groupOrder.
                return ComparisonUtils.compareNullable(((CachedLogicalProjectMemberEntity) obj).memberOrder, ((CachedLogicalProjectMemberEntity) obj2).memberOrder);
            case 5:
                return ComparisonUtils.compareNullable(((CachedLogicalProjectGroupEntity) obj).groupOrder, ((CachedLogicalProjectGroupEntity) obj2).groupOrder);
            case 6:
                return ComparisonUtils.compareNullable(((Message2) obj).getCreatedAt(), ((Message2) obj2).getCreatedAt());
            case 7: {
                // Keys 7 and 8 compare entry keys as text through toString, with a null key
                // replaced by an empty string. So an Integer key 1 and a String key "1" reach
                // compareNullable as the same text.
                Object entryKey = ((Map.Entry) obj).getKey();
                String first = entryKey != null ? entryKey.toString() : null;
                if (first == null) {
                    first = "";
                }
                Object otherKey = ((Map.Entry) obj2).getKey();
                String second = otherKey != null ? otherKey.toString() : null;
                return ComparisonUtils.compareNullable(first, second != null ? second : "");
            }
            case 8: {
                Object entryKey = ((Map.Entry) obj).getKey();
                String first = entryKey != null ? entryKey.toString() : null;
                if (first == null) {
                    first = "";
                }
                Object otherKey = ((Map.Entry) obj2).getKey();
                String second = otherKey != null ? otherKey.toString() : null;
                return ComparisonUtils.compareNullable(first, second != null ? second : "");
            }
            case 9:
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
            case 10:
                // Key 10 casts entry keys straight to String with no null substitution, so
                // non-String keys fail the cast and null keys reach compareNullable as null.
                return ComparisonUtils.compareNullable(((String) ((Map.Entry) obj).getKey()), ((String) ((Map.Entry) obj2).getKey()));
            default:
                return ComparisonUtils.compareNullable(((SessionEventDTO) obj).getCreatedAt(), ((SessionEventDTO) obj2).getCreatedAt());
        }
    }
}
