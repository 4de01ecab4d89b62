/*
 * A no-argument callback that commits the free-text answer for the current question of an ask-user
 * prompt. The int state in $icon gives the current index, which selects an entry in the
 * $defaultStrings map. The trimmed text decides between clearing that page's answers and
 * un-skipping the question before submitting the text. Every map, state and the $sendResult
 * function are passed straight through to AskUserComposables, so this class only reads them. The
 * variant picks which argument slot receives $defaultStrings.
 */
package app.chat;
import app.model.AskUserPrompt;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class DeferredBlockAction implements Function0<Object> {
    /**
     * 0 places $defaultStrings first among the four maps passed on; any other value places it
     * last.
     */
    public final int variant;
    public final AskUserPrompt $config;
    /**
     * Keyed by the int in $icon and read again on every invoke, so text changed after construction
     * is seen.
     */
    public final SnapshotStateMap $defaultStrings;
    public final boolean $defaultSubmittedFlags;
    public final SnapshotStateMap $entries;
    public final MutableIntState $icon;
    public final SnapshotStateMap $keys;
    public final SnapshotStateMap $defaultStates;
    public final MutableState $status;
    public final MutableState $pendingStates;
    public final Function2 $sendResult;
    public final MutableState $statuses;
    public final int $totalPages;

    /**
     * Arguments map to fields by position, not by name: map becomes $defaultStrings,
     * accessibilityLabel becomes $icon, i becomes $totalPages and the last int, i2, becomes
     * variant.
     */
    public DeferredBlockAction(SnapshotStateMap map, MutableIntState accessibilityLabel, boolean z, SnapshotStateMap map2, SnapshotStateMap map3, SnapshotStateMap map4, MutableState mutableState, AskUserPrompt askUserPrompt, int i, Function2 function2, MutableState mutableState2, MutableState mutableState3, int i2) {
        this.variant = i2;
        this.$defaultStrings = map;
        this.$icon = accessibilityLabel;
        this.$defaultSubmittedFlags = z;
        this.$entries = map2;
        this.$keys = map3;
        this.$defaultStates = map4;
        this.$status = mutableState;
        this.$config = askUserPrompt;
        this.$totalPages = i;
        this.$sendResult = function2;
        this.$pendingStates = mutableState2;
        this.$statuses = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                SnapshotStateMap map = this.$defaultStrings;
                MutableIntState accessibilityLabel = this.$icon;
                // A missing key yields null here rather than throwing.
                String strTrim = (String) map.get(accessibilityLabel.getValue());
                // Missing and whitespace-only text both end up empty: null becomes "" and "   "
                // trims to "", and both take the clear branch below.
                String text = strTrim != null ? StringsKt.trim((CharSequence) strTrim).toString() : null;
                if (text == null) {
                    text = "";
                }
                boolean z = this.$defaultSubmittedFlags;
                SnapshotStateMap map2 = this.$entries;
                SnapshotStateMap map3 = this.$keys;
                SnapshotStateMap map4 = this.$defaultStates;
                MutableState mutableState = this.$status;
                AskUserPrompt askUserPrompt = this.$config;
                int i = this.$totalPages;
                Function2 function2 = this.$sendResult;
                MutableState mutableState2 = this.$pendingStates;
                MutableState mutableState3 = this.$statuses;
                if (text.length() == 0) {
                    // Empty text clears the page's answers instead of submitting an empty string.
                    AskUserComposables.clearAnswersForPage(z, map, map2, map3, map4, accessibilityLabel, mutableState, askUserPrompt, i, function2, mutableState2, mutableState3);
                } else {
                    // Un-skips the current index before submitting. Example: index 2 holding "
                    // yes " un-skips question 2, then submits "yes".
                    AskUserComposables.unskipQuestion(mutableState, accessibilityLabel.getValue());
                    AskUserComposables.submitCustomText(z, askUserPrompt, map, map2, map3, map4, mutableState, accessibilityLabel, i, function2, mutableState2, mutableState3, text);
                }
                return Unit.INSTANCE;
            default:
                // same flow as above, but the text map is passed after the other three maps
                SnapshotStateMap map5 = this.$defaultStrings;
                MutableIntState accessibilityLabel2 = this.$icon;
                // Same lookup, trim and null-to-empty handling as variant 0.
                String strTrim2 = (String) map5.get(accessibilityLabel2.getValue());
                String text2 = strTrim2 != null ? StringsKt.trim((CharSequence) strTrim2).toString() : null;
                if (text2 == null) {
                    text2 = "";
                }
                boolean z2 = this.$defaultSubmittedFlags;
                SnapshotStateMap map6 = this.$entries;
                SnapshotStateMap map7 = this.$keys;
                SnapshotStateMap map8 = this.$defaultStates;
                MutableState mutableState4 = this.$status;
                AskUserPrompt askUserPrompt2 = this.$config;
                int i2 = this.$totalPages;
                Function2 function22 = this.$sendResult;
                MutableState mutableState5 = this.$pendingStates;
                MutableState mutableState6 = this.$statuses;
                if (text2.length() == 0) {
                    // Here the text map is the fourth map argument in both calls, with the other
                    // three maps shifted forward.
                    AskUserComposables.clearAnswersForPage(z2, map6, map7, map8, map5, accessibilityLabel2, mutableState4, askUserPrompt2, i2, function22, mutableState5, mutableState6);
                } else {
                    AskUserComposables.unskipQuestion(mutableState4, accessibilityLabel2.getValue());
                    AskUserComposables.submitCustomText(z2, askUserPrompt2, map6, map7, map8, map5, mutableState4, accessibilityLabel2, i2, function22, mutableState5, mutableState6, text2);
                }
                return Unit.INSTANCE;
        }
    }
}
