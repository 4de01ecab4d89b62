/*
 * Handles composer clicks with two behaviours chosen by kind. Kind 0 sends a profile: unless a
 * send is already marked in progress, it hides the keyboard, sets the sending flag and launches
 * QbotProfileLoader2 in the given scope. Kind 1 handles the add button: it asks isAllowed and logs
 * the answer. When allowed, it updates two MutableState flags and then runs optional callbacks or
 * finishes the keyboard session. Each constructor stores different types in the shared Object
 * fields and each branch casts them back, so the fields mean different things per kind.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfile;

import app.chat.ChatButtons;
import app.chat.SessionComposerState;
import app.diagnostics.AppLogger;
import app.navigation.NavigationController;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.focus.FocusManager;

public final class ComposerClickAction implements Function0<Object> {

    public final SoftwareKeyboardController onStart;

    /**
     * A CoroutineScope in kind 0; in kind 1 an optional Function0 run when dismissOnFinish is set.
     */
    public final Object contextHolder;

    public final MutableState sendingState;

    /**
     * A QbotProfileSync2 in kind 0; in kind 1 an optional Function0 that, when present, replaces
     * the keyboard-session finish.
     */
    public final Object provider;

    public final Object profile;

    /**
     * A String for kind 0; in kind 1 a MutableState that receives a copy of sendingState's value.
     */
    public final Object resultState;

    /**
     * A String for kind 0; in kind 1 a MutableState set to false on every allowed click.
     */
    public final Object errorState;

    public final boolean showToast;

    public final Function0 isAllowed;

    public final Function0 onSuccess;

    public final Object loader;

    public final Object message;

    public final boolean dismissOnFinish;

    public final int kind;

    public ComposerClickAction(SoftwareKeyboardController onStart, CoroutineScope contextHolder, MutableState sendingState,
                                       QbotProfileSync2 provider, QbotProfile profile, String resultState,
                                       String errorState, boolean showToast,
                                       Function0 isAllowed, Function0 onSuccess,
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

    public ComposerClickAction(Function0 isAllowed, boolean showToast, Function0 onSuccess,
                                       boolean dismissOnFinish, Function0 contextHolder,
                                       Function0 provider, Function0 profile,
                                       MutableState sendingState, MutableState resultState,
                                       MutableState errorState, SessionComposerState message,
                                       FocusManager loader, SoftwareKeyboardController onStart) {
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
        CoroutineScope contextHolder = (CoroutineScope) this.contextHolder;
        QbotProfileSync2 provider = (QbotProfileSync2) this.provider;
        QbotProfile profile = (QbotProfile) this.profile;
        String resultState = (String) this.resultState;
        String errorState = (String) this.errorState;
        NavigationController loader = (NavigationController) this.loader;
        String message = (String) this.message;
        MutableState sendingState = this.sendingState;
        // Guards against double sends: while sendingState is true the click does nothing, so
        // repeated taps start only one loader.
        if (!((Boolean) sendingState.getValue()).booleanValue()) {
            SoftwareKeyboardController onStart = this.onStart;
            if (onStart != null) {
                (((SoftwareKeyboardController) onStart)).hide();
            }
            // Set before launching, so a second click that arrives before the coroutine starts
            // already sees true.
            sendingState.setValue(Boolean.TRUE);
            // sendingState itself is passed into the launched block along with every other
            // captured value.
            BuildersKt.launch(contextHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new QbotProfileLoader2(provider, profile, resultState,
                            errorState, this.showToast, this.isAllowed, this.onSuccess,
                            loader, message, this.dismissOnFinish, sendingState, null));
        }
        return Unit.INSTANCE;
    }

    private Object handleAddClick() {
        Function0 contextHolder = (Function0) this.contextHolder;
        Function0 provider = (Function0) this.provider;
        Function0 profile = (Function0) this.profile;
        MutableState resultState = (MutableState) this.resultState;
        MutableState errorState = (MutableState) this.errorState;
        SessionComposerState message = (SessionComposerState) this.message;
        FocusManager loader = (FocusManager) this.loader;
        // isAllowed is evaluated once per click; the same value is logged and used as the gate
        // below.
        boolean allowed = ((Boolean) this.isAllowed.invoke()).booleanValue();
        String logLine = "composer_add_click interaction_allowed=" + allowed;
        if (!StringsKt.startsWith(logLine, "technical_event ", false)) {
            if (!StringsKt.startsWith(logLine, "technical_telemetry ", false)) {
                StringsKt.startsWith(logLine, "telemetry stage=debug_upload_blocked ", false);
            }
        }
        AppLogger.INSTANCE.getDelegate().log("Sample.App", logLine, null);
        if (allowed) {
            // Unboxing here throws NullPointerException if sendingState holds null, before
            // resultState is touched.
            Boolean value = (Boolean) this.sendingState.getValue();
            value.booleanValue();
            resultState.setValue(value);
            errorState.setValue(Boolean.FALSE);
            if (this.showToast) {
                this.onSuccess.invoke();
            }
            // contextHolder runs only when dismissOnFinish is true and it is non-null, and it runs
            // before provider or the keyboard finish.
            if (this.dismissOnFinish) {
                if (contextHolder != null) {
                    contextHolder.invoke();
                }
            }
            // A non-null provider takes the place of the keyboard-session finish. Only when
            // provider is null does finishKeyboardSession run, followed by profile if it is set.
            // For example, provider null and profile set runs finishKeyboardSession and then
            // profile; provider set skips both.
            if (provider != null) {
                provider.invoke();
            } else {
                ChatButtons.finishKeyboardSession(message, loader, this.onStart, errorState);
                if (profile != null) {
                    profile.invoke();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
