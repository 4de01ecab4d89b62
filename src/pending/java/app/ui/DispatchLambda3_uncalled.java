// Moved line for line from DispatchLambda3.java: the imports, constructor and cases of kinds 2 and
// 5, the restarts of QbotHelpers.ActionButton (over a BillingAttempt) and ChatButtons.homeInputPanel, whose bodies stand
// only in the bots' and chat's uncalled pieces (app/cache3/QbotHelpers_uncalled.kt, app/chat/ChatButtons_uncalled.kt);
// no file constructs DispatchLambda3 with these kinds. Kept in a comment, with no class header, so that this piece
// declares no class.
/*
import app.chat.ChatButtons;
import app.chat.ComposerAutomation;
import app.chat.ComposerStyle;
import app.chat.SessionComposerActions;
import app.chat.SessionComposerState;
import app.cache3.QbotHelpers;
import app.cytalio.BillingAttempt;
import app.cytalio.QbotPanelState;
import com.alnevio.mobile.features.qbot.QbotAction;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.jvm.functions.Function3;

    public DispatchLambda3(QbotItem qbotItem, QbotAction qbotAction, QbotPanelState qbotPanelState, BillingAttempt billingAttempt, Modifier modifier, int flags, int extraFlags) {
        this.kind = 2;
        this.first = qbotItem;
        this.second = qbotAction;
        this.third = qbotPanelState;
        this.fourth = billingAttempt;
        this.fifth = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

            case 2:
                QbotItem item = (QbotItem) this.first;
                QbotAction action = (QbotAction) this.second;
                QbotPanelState state = (QbotPanelState) this.third;
                BillingAttempt callbacks = (BillingAttempt) this.fourth;
                Modifier modifier2 = (Modifier) this.fifth;
                ((Integer) changedArg).getClass();
                int actionFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotHelpers.ActionButton(item, action, state, callbacks, modifier2, composer, actionFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 5:
                SessionComposerState state2 = (SessionComposerState) this.first;
                SessionComposerActions handleLocalCommand = (SessionComposerActions) this.second;
                ComposerStyle onModeChange = (ComposerStyle) this.fifth;
                ComposerAutomation state3 = (ComposerAutomation) this.third;
                Function3 callbacks2 = (Function3) this.fourth;
                ((Integer) changedArg).getClass();
                int panelFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatButtons.homeInputPanel(state2, handleLocalCommand, onModeChange, state3, callbacks2, composer, panelFlags, this.extraFlags);
                return Unit.INSTANCE;
*/
