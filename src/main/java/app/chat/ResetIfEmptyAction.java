/*
 * Restore action that writes back a saved text and two saved lists through their setter callbacks
 * and reports whether it did so. It restores only when the current text is empty and both current
 * lists are empty, so a single non-empty value blocks the whole restore. Both variant branches
 * behave the same.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

public final class ResetIfEmptyAction implements Function0 {
    public final int variant;
    public final Function1 restoreText;
    public final String savedText;
    public final Function1 restoreFirstList;
    public final ArrayList savedFirstList;
    public final Function1 restoreSecondList;
    public final ArrayList savedSecondList;
    public final MutableState textState;
    public final MutableState firstListState;
    public final MutableState secondListState;

    public ResetIfEmptyAction(Function1 restoreText, String savedText, Function1 restoreFirstList,
            ArrayList savedFirstList, Function1 restoreSecondList, ArrayList savedSecondList,
            MutableState textState, MutableState firstListState, MutableState secondListState, int variant) {
        this.variant = variant;
        this.restoreText = restoreText;
        this.savedText = savedText;
        this.restoreFirstList = restoreFirstList;
        this.savedFirstList = savedFirstList;
        this.restoreSecondList = restoreSecondList;
        this.savedSecondList = savedSecondList;
        this.textState = textState;
        this.firstListState = firstListState;
        this.secondListState = secondListState;
    }

    // Restores the saved values only when the text and both lists are empty.
    @Override
    public final Object invoke() {
        int variant = this.variant;
        boolean restored = false;
        State secondListState = this.secondListState;
        State firstListState = this.firstListState;
        State textState = this.textState;
        ArrayList savedSecondList = this.savedSecondList;
        Function1 restoreSecondList = this.restoreSecondList;
        ArrayList savedFirstList = this.savedFirstList;
        Function1 restoreFirstList = this.restoreFirstList;
        String savedText = this.savedText;
        Function1 restoreText = this.restoreText;
        switch (variant) {
            case 0:
                {
                    // The checks run in the order text, first list, second list and stop at the
                    // first non-empty value. The states must hold a non-null String and non-null
                    // Lists, or the casts and calls throw. Example: empty text, an empty first
                    // list and a one-item second list give false, and no setter runs.
                    if (((String) textState.getValue()).length() == 0 && ((List) firstListState.getValue()).isEmpty()
                            && ((List) secondListState.getValue()).isEmpty()) {
                        // The setters run in the order text, first list, second list. Each
                        // receives the value captured at construction.
                        restoreText.invoke(savedText);
                        restoreFirstList.invoke(savedFirstList);
                        restoreSecondList.invoke(savedSecondList);
                        restored = true;
                    }
                    // Returns a boxed Boolean that is true only when all three setters were
                    // called.
                    return restored;
                }
            default:
                {
                    if (((String) textState.getValue()).length() == 0 && ((List) firstListState.getValue()).isEmpty()
                            && ((List) secondListState.getValue()).isEmpty()) {
                        restoreText.invoke(savedText);
                        restoreFirstList.invoke(savedFirstList);
                        restoreSecondList.invoke(savedSecondList);
                        restored = true;
                    }
                    return restored;
                }
        }
    }
}
