/*
 * Serves two composable bodies, chosen by kind. Kind 0 draws a timeline item's attachments through
 * VmItemAttachments and then invokes a trailing composable lambda. Every other kind, including the
 * kind 2 set by the first constructor, launches a one-time effect and wraps the shell in
 * MainActivity.SessionGate for the signed-in session. Both branches skip their work when bits 0
 * and 1 of the changed mask equal 2 and the composer allows skipping. Both return Unit.
 */
package app.chat;

import app.artifact.MobileAccessState;
import app.auth3.SessionState;
import app.auth3.SignedIn;
import app.model.AuthSession;
import app.model.VmTimelineItem;
import app.navigation.ShellContent;
import app.session2.CommonUtils;
import app.startup2.OverlayReadyCoroutine;
import com.alnevio.mobile.MainActivity;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class MainContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * A VmTimelineItem for kind 0 and a MainActivity for the other kinds.
     */
    public final Object content;
    /**
     * A VmPreparedMarkdown for kind 0; for other kinds, a SessionState that must be a SignedIn.
     */
    public final Object scope;
    /**
     * A Function2 for kind 0 and a MobileAccessState otherwise.
     */
    public final Object options;
    public final boolean dismissible;
    /**
     * A Function1 for kind 0 and a CoroutineScope otherwise.
     */
    public final Object onLongClick;
    /**
     * For kind 0, the composable lambda run after the attachments; for other kinds, a readable
     * State.
     */
    public final Object trailing;

    public MainContentLambda(MainActivity mainActivity, SessionState sessionState, MobileAccessState mobileAccessState, boolean dismissible, CoroutineScope coroutineScope, State readableState) {
        this.kind = 2;
        this.content = mainActivity;
        this.scope = sessionState;
        this.options = mobileAccessState;
        this.dismissible = dismissible;
        this.onLongClick = coroutineScope;
        this.trailing = readableState;
    }

    /**
     * A kind of 0 selects the attachments branch, and any other value selects the session-gate
     * branch, whose casts need the argument types of the first constructor.
     */
    public MainContentLambda(Object content, Object scope, Object options, Function1 onLongClick, boolean dismissible, Function trailing, int kind) {
        this.kind = kind;
        this.content = content;
        this.scope = scope;
        this.options = options;
        this.onLongClick = onLongClick;
        this.dismissible = dismissible;
        this.trailing = trailing;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        // Read once before the switch; the default branch compares its remembered slot against
        // this value.
        Object emptyMarker = Composer.Companion.getEmpty();
        Object trailing = this.trailing;
        Object onLongClick = this.onLongClick;
        Object options = this.options;
        Unit unit = Unit.INSTANCE;
        Object content = this.content;
        Object scope = this.scope;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Draws the attachments first, then runs the trailing composable with a
                    // changed mask of 0.
                    ConversationTimelineKt.VmItemAttachments((VmTimelineItem) content, ((VmPreparedMarkdown) scope).getPresentation(), (Function2) options, (Function1) onLongClick, this.dismissible, composer, 0);
                    ((ComposableLambdaImpl) trailing).invoke(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                MainActivity mainActivity = (MainActivity) content;
                Composer composer = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.getSkipping()) {
                    composer.startReplaceGroup(985812905);
                    Object remembered = composer.rememberedValue();
                    // No key is checked, so the OverlayReadyCoroutine is created on the first
                    // composition only and reused afterwards.
                    if (remembered == emptyMarker) {
                        remembered = new OverlayReadyCoroutine(2, null);
                        composer.updateRememberedValue(remembered);
                    }
                    Function2 effect = (Function2) remembered;
                    composer.endReplaceGroup();
                    // The key is Unit, which never changes, so the effect starts when this group
                    // enters the composition and recomposition does not restart it.
                    EffectsKt.LaunchedEffect(unit, effect, composer, 0);
                    // Throws ClassCastException unless the session state is a SignedIn.
                    AuthSession session = ((SignedIn) (SessionState) scope).getSession();
                    // Computed from the mobile access state and handed to SessionGate.
                    boolean inactive = CommonUtils.isInactive((MobileAccessState) options);
                    SessionState sessionState = (SessionState) scope;
                    CoroutineScope coroutineScope = (CoroutineScope) onLongClick;
                    State readableState = (State) trailing;
                    boolean dismissible = this.dismissible;
                    // Remembers the shell content lambda under a fixed key; it captures the
                    // dismissible flag, session state, activity, coroutine scope and state, and
                    // uses ShellContent variant 6.
                    ComposableLambda slot = ComposableLambdaKt.rememberComposableLambda(-707061488, true, new ShellContent(dismissible, sessionState, mainActivity, coroutineScope, readableState, 6), composer, 54);
                    int stable = MainActivity.$stable;
                    mainActivity.SessionGate(session, inactive, (Function2) slot, composer, 392);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
