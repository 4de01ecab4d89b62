/*
 * Replays one of several composables from two captured objects and two ints, chosen by caseId: an
 * image pager, a conversation detail host, a stat card, or by default a dismissable dialog. Which
 * of flags and changed serves as the Compose changed mask swaps between branches, so each branch
 * has to be read before either field is changed.
 */
package app.ui;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.chat.ChatHelpers;
import app.chat.ArtifactComposablesKt;
import app.chat.SessionController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import java.util.List;

public final class ListLambda implements Function2 {;
    public final int caseId;
    public final Object first;
    public final int flags;
    public final Object second;
    public final int changed;

    public ListLambda(Object first, int flags, Object second, int changed, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.flags = flags;
        this.second = second;
        this.changed = changed;
    }

    public ListLambda(int flags, AnnotatedString label, String value, int defaults, int changed) {
        this.caseId = 3;
        this.flags = flags;
        this.first = label;
        this.second = value;
        this.changed = changed;
    }

    /**
     * Stores the same fields as the first constructor, differing only in parameter order and
     * declared types; the caller still chooses caseId.
     */
    public ListLambda(Object first, Function0 actionCallback, int flags, int changed, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = actionCallback;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.caseId) {

            case 0: {
                List imageUrls = (List) this.first;
                Function0 isPreview = (Function0) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // Case 0 treats changed as the mask and sets its bit 0, while flags goes on as a
                // plain argument to showImagePager.
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ImageViewer.INSTANCE.showImagePager(imageUrls, flags, isPreview, composer, updated);
                break;
            }

            case 2: {
                SessionController conversationId = (SessionController) this.first;
                Function0 message = (Function0) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // Case 2 and the default branch set bit 0 on flags instead and pass changed last,
                // so for these cases the caller must put the changed mask in flags.
                int updated = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                conversation.ConversationDetailKt.detailHost(conversationId, message, composer, updated, changed);
                break;
            }

            case 3: {
                AnnotatedString label = (AnnotatedString) this.first;
                String value = (String) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // Case 3 uses neither stored mask for updateChangedFlags but the constant 7; flags
                // becomes ShowStatCard's first argument and changed its last.
                int updated = RecomposeScopeImplKt.updateChangedFlags(7);
                ChatHelpers.INSTANCE.ShowStatCard(flags, label, value, composer, updated, changed);
                break;
            }

            // Any caseId other than 0, 2 or 3, 1 included, lands here, so first must be a String
            // and second a Function0.
            default: {
                String title = (String) this.first;
                Function0 onDismiss = (Function0) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                int updated = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ArtifactComposablesKt.DismissableDialog(title, onDismiss, composer, updated, changed);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
