// A whole file that no file builds or names (grep of src/main, src/pending, stubs, res, names.tsv); moved out line for line. Stays out of the build.
package app.cytalio;

import app.cache3.QbotHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

/**
 * Compose callback that draws the unread locator for the stored id.
 */
public final class TrackedSendAction implements Function2 {
    public final long id;
    public final boolean flag;
    public final Function0 action;
    public final Modifier target;

    /**
     * The trailing int is accepted but not stored.
     */
    public TrackedSendAction(long id, boolean flag, Function0 callback, Modifier modifier, int i10) {
        this.id = id;
        this.flag = flag;
        this.action = callback;
        this.target = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Changed flags are fixed at 1; the second invoke argument is ignored.
        QbotHelpers.UnreadLocator(this.id, this.flag, this.action, this.target, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
