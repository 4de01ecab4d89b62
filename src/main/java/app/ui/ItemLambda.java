/*
 * Replays either the image pager content composable or a labeled text field with arguments
 * captured at construction, forwarding the changed mask with bit 0 set and the second mask,
 * changedMask, as given. The eight-argument constructor lets the caller choose caseId, while the
 * seven-argument one always builds the text field case.
 */
package app.ui;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.chat.AskUserComposables;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import java.util.List;

public final class ItemLambda implements Function2 {;
    public final int caseId;
    /**
     * first to fourth hold different types per case: a List and three Function0 callbacks for
     * cases 0 and 1, and an id String, a TextStyle, a value String and a Modifier for the default
     * case.
     */
    public final Object first;
    public final int flags;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int changed;
    public final int changedMask;

    /**
     * With this constructor caseId must be 0 or 1, since any other value reaches the text field
     * branch and casts the List to String.
     */
    public ItemLambda(List list, int flags, Function0 second, Function0 third, Function0 fourth, int changed, int changedMask, int caseId) {
        this.caseId = caseId;
        this.first = list;
        this.flags = flags;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * id, textEmphasis, value and modifier land in first, second, third and fourth, and the
     * default branch reads them back in that order for LabeledTextField.
     */
    public ItemLambda(String id, TextStyle textEmphasis, String value, int flags, Modifier modifier, int changed, int changedMask) {
        this.caseId = 2;
        this.first = id;
        this.second = textEmphasis;
        this.third = value;
        this.flags = flags;
        this.fourth = modifier;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.caseId) {
            case 0: {
                List images = (List) this.first;
                Function0 onShare = (Function0) this.second;
                Function0 onDismiss = (Function0) this.third;
                Function0 onClick = (Function0) this.fourth;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ImageViewerKt.showImagePagerContent(images, flags, onShare, onDismiss, onClick, composer, updated, changedMask);
                break;
            }

            // Cases 0 and 1 make the same showImagePagerContent call with the same field order;
            // only the caseId the caller passed differs.
            case 1: {
                List images = (List) this.first;
                Function0 onShare2 = (Function0) this.second;
                Function0 onDismiss3 = (Function0) this.third;
                Function0 onDismiss2 = (Function0) this.fourth;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ImageViewerKt.showImagePagerContent(images, flags, onShare2, onDismiss3, onDismiss2, composer, updated, changedMask);
                break;
            }

            default: {
                String id = (String) this.first;
                TextStyle label = (TextStyle) this.second;
                String value = (String) this.third;
                Modifier modifier = (Modifier) this.fourth;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                AskUserComposables.LabeledTextField(id, label, value, flags, modifier, composer, updated, changedMask);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
