package app.chat;

import app.artifact.MobileAccessState;
import app.auth3.SessionState;
import app.auth3.SignedInState;
import app.model.AuthSession;
import app.model.VmTimelineItem;
import app.navigation.ShellContent;
import app.session2.CommonUtils;
import app.startup2.OverlayReadyCoroutine;
import app.workspace.WorkspaceDetails;
import com.alnevio.mobile.MainActivity;

/**
 * Composable lambda with three branches selected by kind; the Object fields are cast differently
 * in each.
 */
public final class MainContentLambda implements jc.n_2 {
    public final int kind;
    public final Object content;
    public final Object scope;
    public final Object options;
    public final boolean dismissible;
    public final Object onLongClick;
    public final Object trailing;

    /**
     * Constructor for kind 2, the main activity shell; content is the activity and scope the
     * session state.
     */
    public MainContentLambda(MainActivity mainActivity, SessionState sessionState, MobileAccessState mobileAccessState, boolean dismissible, Bd.B_2 coroutineScope, O0.b1_2 readableState) {
        this.kind = 2;
        this.content = mainActivity;
        this.scope = sessionState;
        this.options = mobileAccessState;
        this.dismissible = dismissible;
        this.onLongClick = coroutineScope;
        this.trailing = readableState;
    }

    /**
     * General constructor for kinds 0 and 1; the caller supplies kind and must pass field types
     * that match that branch.
     */
    public MainContentLambda(Object content, Object scope, Object options, jc.k_2 onLongClick, boolean dismissible, Vb.c_2 trailing, int kind) {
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
        O0.U_2 emptyMarker = O0.k_2.a;
        Object trailing = this.trailing;
        Object onLongClick = this.onLongClick;
        Object options = this.options;
        Vb.r_2 unit = Vb.r_2.a;
        Object content = this.content;
        Object scope = this.scope;
        switch (kind) {
            case 0: {
                O0.p_2 composer = (O0.p_2) composerObject;
                // Bits 0 and 1 of the changed mask equal to 2 mean the arguments are unchanged; if
                // the composer also allows skipping, the body is skipped.
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.E()) {
                    // Kind 0: renders the turn and then the trailing slot in the same group.
                    TimelineItemsKt.renderTurn((VmTimelineItem) content, ((PreparedMarkdown) scope).presentation, (jc.n_2) options, (jc.k_2) onLongClick, this.dismissible, composer, 0);
                    ((W0.d_2) trailing).invoke(composer, 0);
                } else {
                    composer.Y();
                }
                return unit;
            }
            case 1: {
                O0.p_2 composer = (O0.p_2) composerObject;
                int changed = ((Number) changedObject).intValue();
                O0.a0_2 state = (O0.a0_2) options;
                if ((changed & 3) != 2 || !composer.E()) {
                    WorkspaceEntry workspaceEntry = (WorkspaceEntry) content;
                    WorkspaceDetails details = (WorkspaceDetails) scope;
                    composer.e0(-1624668769);
                    // The callback is rebuilt only when the state object changes or nothing has
                    // been remembered yet.
                    boolean stateChanged = composer.g(state);
                    Object remembered = composer.Q();
                    // The empty marker means this is the first composition at this slot.
                    if (stateChanged || remembered == emptyMarker) {
                        remembered = new StateCallbacks(state, 24);
                        composer.p0(remembered);
                    }
                    jc.a_2 action = (jc.a_2) remembered;
                    composer.q(false);
                    jc.k_2 first = (jc.k_2) onLongClick;
                    jc.k_2 second = (jc.k_2) trailing;
                    APIWorkerImpl.jobCreationScreenWithTitle(workspaceEntry, details, action, first, this.dismissible, second, composer, 0);
                } else {
                    composer.Y();
                }
                return unit;
            }
            default: {
                MainActivity mainActivity = (MainActivity) content;
                O0.p_2 composer = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.E()) {
                    composer.e0(985812905);
                    Object remembered = composer.Q();
                    // The effect block has no keys, so it is created once and kept for the life of
                    // the slot.
                    if (remembered == emptyMarker) {
                        remembered = new OverlayReadyCoroutine(2, null);
                        composer.p0(remembered);
                    }
                    jc.n_2 effect = (jc.n_2) remembered;
                    composer.q(false);
                    // Keying the effect on Unit runs it once when the content enters composition.
                    O0.b_2.g(composer, unit, effect);
                    // This cast assumes the session state is signed in; any other state throws
                    // ClassCastException.
                    AuthSession session = ((SignedInState) (SessionState) scope).session;
                    boolean inactive = CommonUtils.isInactive((MobileAccessState) options);
                    SessionState sessionState = (SessionState) scope;
                    Bd.B_2 coroutineScope = (Bd.B_2) onLongClick;
                    O0.b1_2 readableState = (O0.b1_2) trailing;
                    boolean dismissible = this.dismissible;
                    W0.d_2 slot = W0.e_2.e(-707061488, composer, new ShellContent(dismissible, sessionState, mainActivity, coroutineScope, readableState, 6));
                    int stable = MainActivity.stableFlags;
                    // 392 is the fixed changed mask passed for the session item call.
                    mainActivity.renderSessionItem(session, inactive, slot, composer, 392);
                } else {
                    composer.Y();
                }
                return unit;
            }
        }
    }
}
