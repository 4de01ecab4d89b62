// Moved line for line from DispatchLambda3.java: the imports, constructor and case of kind 2, the
// restart of QbotHelpers.ActionButton (over a BillingAttempt), whose body stands only in the bots' uncalled piece
// (app/cache3/QbotHelpers_uncalled.kt); no file constructs DispatchLambda3 with this kind. Kept in a comment, with no
// class header, so that this piece declares no class.
/*
import app.cache3.QbotHelpers;
import app.cytalio.BillingAttempt;
import app.cytalio.QbotPanelState;
import com.alnevio.mobile.features.qbot.QbotAction;
import com.alnevio.mobile.features.qbot.QbotItem;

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
*/
