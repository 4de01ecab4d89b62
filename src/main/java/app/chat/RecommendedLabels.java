/*
 * Prepares approval choices for display. cleanLabel strips a trailing recommended marker from an
 * option label, and splitRecommended separates a lone rejecting decision from the rest.
 */
package app.chat;

import app.model.Approval;
import app.model.PermissionDecision.CancelDecision;
import app.model.PermissionDecision;
import app.model.PermissionDecisionKt;
import app.model.PermissionDecision.ProceedAlwaysDecision;
import app.model.PermissionDecision.ProceedOnceDecision;
import app.startup2.TextUtils2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;

public abstract class RecommendedLabels {
    /**
     * Matches either of the two listed words inside ASCII or full-width parentheses,
     * case-insensitively and only at the end of the text, together with any surrounding
     * whitespace.
     */
    public static final Regex RECOMMENDED_SUFFIX_PATTERN = new Regex("\\s*[（(]\\s*(recommended|推荐)\\s*[）)]\\s*$", RegexOption.IGNORE_CASE);

    public static final String cleanLabel(String str) {
        CharSequence charSequenceTrimmed = TextUtils2.INSTANCE.trimmed(str, "text", str);
        // A label that is empty after trimming gives null, and so does one made only of the
        // marker, such as "(Recommended)"; "Allow (recommended)" gives "Allow".
        if (charSequenceTrimmed.length() == 0) {
            return null;
        }
        String string = kotlin.text.StringsKt.trim(RECOMMENDED_SUFFIX_PATTERN.replace(charSequenceTrimmed, "")).toString();
        if (string.length() == 0) {
            return null;
        }
        return string;
    }

    public static final ApprovalActionPresentation splitRecommended(Approval approval) {
        List decisions = approval.getOptions();
        if (decisions.isEmpty()) {
            // When there are no options, the list falls back to proceed once, proceed always and
            // cancel, in that order.
            decisions = CollectionsKt.listOf(new PermissionDecision[]{ProceedOnceDecision.INSTANCE, ProceedAlwaysDecision.INSTANCE, CancelDecision.INSTANCE});
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = decisions.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (PermissionDecisionKt.isRejected((PermissionDecision) next)) {
                arrayList.add(next);
            }
        }
        // A rejecting decision is split out only when there is exactly one; it becomes the second
        // value and the rest keep their order. With zero or several, the full list is returned
        // with null.
        if (arrayList.size() == 1) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = decisions.iterator();
            while (it2.hasNext()) {
                Object next2 = it2.next();
                if (!PermissionDecisionKt.isRejected((PermissionDecision) next2)) {
                    arrayList2.add(next2);
                }
            }
            return new ApprovalActionPresentation(arrayList2, (PermissionDecision) CollectionsKt.single(arrayList));
        }
        return new ApprovalActionPresentation(decisions, null);
    }
}
