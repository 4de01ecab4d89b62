/*
 * Pulls a question text, a multi-select flag and a list of answer options out of loosely typed
 * maps, accepting two key spellings for each. Each parser returns null for unusable input instead
 * of throwing. parseOptions rejects the whole list if any single entry is malformed.
 * defaultOptions is computed lazily on first access.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.QuestionOption;
import kotlin.text.StringsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public abstract class QuestionParser {
    public static final Lazy defaultOptions = LazyKt.lazy(new ValueProvider(17));

    public static final Boolean parseMultiSelect(final Map map) {
        // multiSelect takes priority; multi_select is read only when the first key is missing or
        // not a Boolean. For example, multiSelect "yes" with multi_select true yields true.
        Object obj = map.get("multiSelect");
        Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
        if (bool != null) {
            return bool;
        }
        Object obj2 = map.get("multi_select");
        return obj2 instanceof Boolean ? (Boolean) obj2 : null;
    }

    public static final String parseQuestion(final Map map) {
        // question takes priority over prompt. A non-String question falls through to prompt, but
        // a blank String question does not, so a blank question with a valid prompt still returns
        // null.
        Object obj = map.get("question");
        String str = obj instanceof String ? (String) obj : null;
        if (str == null) {
            Object obj2 = map.get("prompt");
            str = obj2 instanceof String ? (String) obj2 : null;
        }
        if (str == null || StringsKt.isBlank(str)) {
            return null;
        }
        return str;
    }

    public static final List<QuestionOption> parseOptions(final Object obj) {
        List list;
        // A null argument gives an empty list, while a non-List or a list of more than 100 entries
        // gives null, so callers can tell absent from invalid.
        if (obj == null) {
            return CollectionsKt.emptyList();
        }
        if (obj instanceof List) {
            list = (List) obj;
        } else {
            list = null;
        }
        if (list != null && list.size() <= 100) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Object next : list) {
                QuestionOption questionOption;
                if (next instanceof String) {
                    // A bare string becomes an option with an empty description.
                    questionOption = new QuestionOption((String) next, "");
                } else {
                    if (!(next instanceof Map)) {
                        return null;
                    }
                    Map map = (Map) next;
                    Object labelValue = map.get("label");
                    String str = labelValue instanceof String ? (String) labelValue : null;
                    // label takes priority over text; an entry with neither as a String aborts the
                    // whole parse with null.
                    if (str == null) {
                        Object textValue = map.get("text");
                        str = textValue instanceof String ? (String) textValue : null;
                        if (str == null) {
                            return null;
                        }
                    }
                    Object descriptionValue = map.get("description");
                    String str2 = descriptionValue instanceof String ? (String) descriptionValue : null;
                    if (str2 == null) {
                        str2 = "";
                    }
                    questionOption = new QuestionOption(str, str2);
                }
                // A blank or whitespace-only label also rejects the entire list rather than being
                // skipped; for example, ["A", " "] returns null.
                if (StringsKt.isBlank(questionOption.getLabel())) {
                    questionOption = null;
                }
                if (questionOption == null) {
                    return null;
                }
                arrayList.add(questionOption);
            }
            return arrayList;
        }
        return null;
    }
}
