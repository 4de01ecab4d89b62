package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfile;

import app.chat.ChatButtons;
import app.chat.SessionComposerState;
import app.diagnostics.AppLogger;
import app.navigation.NavigationController;

/**
 * Click handler covering two flows: kind 0 starts a profile send, and any other kind handles the
 * composer add click.
 */
public final class ComposerClickAction implements jc.a_2 {

    public final A1.z1_2 onStart;

    public final Object contextHolder;

    public final O0.a0_2 sendingState;

    public final Object provider;

    public final Object profile;

    public final Object resultState;

    public final Object errorState;

    public final boolean showToast;

    public final jc.a_2 isAllowed;

    public final jc.a_2 onSuccess;

    public final Object loader;

    public final Object message;

    public final boolean dismissOnFinish;

    public final int kind;

    public ComposerClickAction(A1.z1_2 onStart, Bd.B_2 contextHolder, O0.a0_2 sendingState,
                                       AvatarSession provider, QbotProfile profile, String resultState,
                                       String errorState, boolean showToast,
                                       jc.a_2 isAllowed, jc.a_2 onSuccess,
                                       NavigationController loader, String message, boolean dismissOnFinish) {
        this.kind = 0;
        this.onStart = onStart;
        this.contextHolder = contextHolder;
        this.sendingState = sendingState;
        this.provider = provider;
        this.profile = profile;
        this.resultState = resultState;
        this.errorState = errorState;
        this.showToast = showToast;
        this.isAllowed = isAllowed;
        this.onSuccess = onSuccess;
        this.loader = loader;
        this.message = message;
        this.dismissOnFinish = dismissOnFinish;
    }

    /**
     * kind 1 reuses the shared fields with different types: contextHolder, provider and profile
     * hold callbacks, and resultState and errorState hold state holders.
     */
    public ComposerClickAction(jc.a_2 isAllowed, boolean showToast, jc.a_2 onSuccess,
                                       boolean dismissOnFinish, jc.a_2 contextHolder,
                                       jc.a_2 provider, jc.a_2 profile,
                                       O0.a0_2 sendingState, O0.a0_2 resultState,
                                       O0.a0_2 errorState, SessionComposerState message,
                                       f1.i_2 loader, A1.z1_2 onStart) {
        this.kind = 1;
        this.isAllowed = isAllowed;
        this.showToast = showToast;
        this.onSuccess = onSuccess;
        this.dismissOnFinish = dismissOnFinish;
        this.contextHolder = contextHolder;
        this.provider = provider;
        this.profile = profile;
        this.sendingState = sendingState;
        this.resultState = resultState;
        this.errorState = errorState;
        this.message = message;
        this.loader = loader;
        this.onStart = onStart;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return launchProfileSend();
            default:
                return handleAddClick();
        }
    }

    private Object launchProfileSend() {
        Bd.B_2 contextHolder = (Bd.B_2) this.contextHolder;
        AvatarSession provider = (AvatarSession) this.provider;
        QbotProfile profile = (QbotProfile) this.profile;
        String resultState = (String) this.resultState;
        String errorState = (String) this.errorState;
        NavigationController loader = (NavigationController) this.loader;
        String message = (String) this.message;
        O0.a0_2 sendingState = this.sendingState;
        // sendingState guards against a double start; while a send is in flight, further clicks do
        // nothing.
        if (!((Boolean) sendingState.getValue()).booleanValue()) {
            A1.z1_2 onStart = this.onStart;
            if (onStart != null) {
                ((A1.P0_2) onStart).a();
            }
            // The flag is set before the coroutine is launched, so a click arriving before the
            // launch is still ignored; sendingState is handed to the loader, which can reset it.
            sendingState.setValue(Boolean.TRUE);
            Bd.F_2.A(contextHolder, null, null,
                    new QbotProfileLoader2(provider, profile, resultState,
                            errorState, this.showToast, this.isAllowed, this.onSuccess,
                            loader, message, this.dismissOnFinish, sendingState, null), 3);
        }
        return Vb.r_2.a;
    }

    private Object handleAddClick() {
        jc.a_2 contextHolder = (jc.a_2) this.contextHolder;
        jc.a_2 provider = (jc.a_2) this.provider;
        jc.a_2 profile = (jc.a_2) this.profile;
        O0.a0_2 resultState = (O0.a0_2) this.resultState;
        O0.a0_2 errorState = (O0.a0_2) this.errorState;
        SessionComposerState message = (SessionComposerState) this.message;
        f1.i_2 loader = (f1.i_2) this.loader;
        boolean allowed = ((Boolean) this.isAllowed.invoke()).booleanValue();
        // The line is logged whatever the value of allowed, so clicks that are refused still
        // appear in the log.
        String logLine = i.p_2.n("composer_add_click interaction_allowed=", "message", allowed);
        // These prefix checks decide nothing, because their results are discarded.
        if (!zd.q_2.b0(logLine, "technical_event ", false)) {
            if (!zd.q_2.b0(logLine, "technical_telemetry ", false)) {
                zd.q_2.b0(logLine, "telemetry stage=debug_upload_blocked ", false);
            }
        }
        AppLogger.delegate.log("Sample.App", logLine, null);
        if (allowed) {
            Boolean value = (Boolean) this.sendingState.getValue();
            value.booleanValue();
            // resultState copies the current sending flag, and errorState is cleared before any
            // callback runs.
            resultState.setValue(value);
            errorState.setValue(Boolean.FALSE);
            if (this.showToast) {
                this.onSuccess.invoke();
            }
            if (this.dismissOnFinish) {
                if (contextHolder != null) {
                    contextHolder.invoke();
                }
            }
            // When a provider callback is present it replaces the keyboard-session finish path
            // completely, and profile is not invoked.
            if (provider != null) {
                provider.invoke();
            } else {
                ChatButtons.finishKeyboardSession(message, loader, this.onStart, errorState);
                if (profile != null) {
                    profile.invoke();
                }
            }
        }
        return Vb.r_2.a;
    }
}
