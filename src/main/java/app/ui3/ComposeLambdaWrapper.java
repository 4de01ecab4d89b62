/*
 * Lets one class stand in for several composable calls by storing a kind, five untyped slots and
 * an int, then replaying the right call in invoke. Each typed constructor fixes kind and scatters
 * its arguments over the slots in its own order. invoke switches on kind and casts the slots back
 * before calling the matching composable. Which slot holds which argument therefore depends on the
 * constructor, and a change to one side must be mirrored in the other. Kinds 1, 3, 6, 7 and 10
 * have their own cases, and any other kind, including 13, reaches the enrollment sheet branch.
 */
package app.ui3;

import androidx.compose.foundation.layout.LayoutWeightElement;

import app.cytalio.FileSource;
import app.cytalio.QbotMarker;
import app.cytalio.QbotScreenKt;
import app.cytalio.QbotRoutes;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import app.chat.CameraScreenKt;
import app.chat.ComposerFooterActions;
import app.chat.ComposerFooterState;
import app.chat.SessionComposerActions;
import app.chat.ChatButtons;
import app.chat.SessionComposerState;
import app.chat.ComposerAutomation;
import app.chat.ComposerStyle;
import app.chat.ByteImageComposable;

import app.automation.AutomationViewModel2;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyListState;

public final class ComposeLambdaWrapper implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int flags;

    /**
     * In this general form, kind comes from the second int and flags from the first, and the
     * objects fill the slots in argument order. Case 10 reads them back as composer state,
     * actions, footer state, footer actions and style.
     */
    public ComposeLambdaWrapper(int i, int i2, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.flags = i;
    }

    /**
     * Kind 6 camera preview. Arguments are placed out of order: the first callback goes to fifth,
     * the second to first, the third to third, the action to fourth and the modifier to second.
     * Case 6 reads them back in that arrangement.
     */
    public ComposeLambdaWrapper(int i, Function1 valueCallback2, Function1 valueCallback22, Function1 valueCallback23, Function0 actionCallback, Modifier modifier2, int i2) {
        this.kind = 6;
        this.flags = i;
        this.fifth = valueCallback2;
        this.first = valueCallback22;
        this.third = valueCallback23;
        this.fourth = actionCallback;
        this.second = modifier2;
    }

    /**
     * Kind 7: icon goes to first, content to third, success message to fifth, callback to fourth
     * and modifier to second. Case 7 passes them to IconActionRow in parameter order.
     */
    public ComposeLambdaWrapper(app.ui.IconGlyph icon, String content, String successMessage, Function0 actionCallback, Modifier modifier, int i) {
        this.kind = 7;
        this.first = icon;
        this.third = content;
        this.fifth = successMessage;
        this.fourth = actionCallback;
        this.second = modifier;
        this.flags = i;
    }

    /**
     * kind is taken from the last int. The fourth object is stored in fifth and the menu function
     * in fourth; case 1 reads fifth as the navigator and fourth as its Function0.
     */
    public ComposeLambdaWrapper(Object obj, Object obj2, Object obj3, Object obj4, Function menu, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fifth = obj4;
        this.fourth = menu;
        this.flags = i;
    }

    /**
     * Kind 3. Here flags holds the third argument, which is a data value for AvatarImage rather
     * than a change mask.
     */
    public ComposeLambdaWrapper(String str, FileSource store, int i, Modifier modifier2, File file, Function2 fallback, int i2) {
        this.kind = 3;
        this.first = str;
        this.third = store;
        this.flags = i;
        this.second = modifier2;
        this.fourth = file;
        this.fifth = fallback;
    }

    /**
     * Kind 5: the first action goes to fourth, the next three to first, second and third, and the
     * value callback to fifth.
     */
    public ComposeLambdaWrapper(Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, Function0 actionCallback4, Function1 valueCallback2, int i) {
        this.kind = 5;
        this.fourth = actionCallback;
        this.first = actionCallback2;
        this.second = actionCallback3;
        this.third = actionCallback4;
        this.fifth = valueCallback2;
        this.flags = i;
    }

    /**
     * Kind 4 uses the same slot pattern as kind 5, except that the second argument is a value
     * callback stored in fifth and the last callback goes to third.
     */
    public ComposeLambdaWrapper(Function0 actionCallback, Function1 valueCallback2, Function0 actionCallback2, Function0 actionCallback3, Function1 valueCallback22, int i) {
        this.kind = 4;
        this.fourth = actionCallback;
        this.fifth = valueCallback2;
        this.first = actionCallback2;
        this.second = actionCallback3;
        this.third = valueCallback22;
        this.flags = i;
    }

    /**
     * Kind 12. flags takes the final int, and the Function0 parameter is stored in fourth.
     */
    public ComposeLambdaWrapper(app.automation.AutomationTask task, app.automation.AutomationUiState uiState, AutomationViewModel2 viewModel, Function0 lazyListState, String message, int i, int i2) {
        this.kind = 12;
        this.first = task;
        this.second = uiState;
        this.third = viewModel;
        this.fourth = lazyListState;
        this.fifth = message;
        this.flags = i2;
    }

    /**
     * Kind 13: onRetry goes to third and onStartEnrollment to fourth. The default branch passes
     * fourth, third and fifth back in that order, so the enrollment sheet receives start, retry
     * and dismiss.
     */
    public ComposeLambdaWrapper(app.voice5.EnrollmentPhase enrollmentPhase, app.voice5.ConsentStateHolder consentHolder, Function0 onStartEnrollment, Function0 onRetry, Function0 onDismiss, int i) {
        this.kind = 13;
        this.first = enrollmentPhase;
        this.second = consentHolder;
        this.fourth = onStartEnrollment;
        this.third = onRetry;
        this.fifth = onDismiss;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts in each case must match what the constructor for that kind stored, or a
        // ClassCastException is thrown at the cast.
        switch (this.kind) {
            case 1:
                ((Integer) obj2).getClass();
                // Setting the lowest bit before updateChangedFlags forces the call to be treated
                // as a recomposition from this scope; for example, flags 0 becomes 1 and flags 6
                // becomes 7.
                app.benefits.ActivityWebScreenKt.ActivityWebScreen((String) this.first, (app.auth3.AuthSessionManager) this.second, (app.feedback.UserAgentProvider) this.third, (app.benefits.ActivityWebNavigator) this.fifth, (Function0) this.fourth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) obj2).getClass();
                // Because flags carries a data argument in this kind, the change mask is the fixed
                // 3073 and not flags | 1.
                app.cytalio.QbotAvatarKt.AvatarImage((String) this.first, (FileSource) this.third, this.flags, (Modifier) this.second, (File) this.fourth, (Function2) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(3073));
                return Unit.INSTANCE;
            case 10:
                ((Integer) obj2).intValue();
                app.chat.VoiceInputBarKt.VoiceInputBar((SessionComposerState) this.first, (SessionComposerActions) this.second, (ComposerFooterState) this.third, (ComposerFooterActions) this.fourth, (ComposerStyle) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 7:
                ((Integer) obj2).getClass();
                ByteImageComposable.IconActionRow((app.ui.IconGlyph) this.first, (String) this.third, (String) this.fifth, (Function0) this.fourth, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 6:
                ((Integer) obj2).getClass();
                // The mask is derived from a constant 1, and the trailing 0 is the final int
                // argument, because flags is the first argument of CameraPreviewContent here.
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                CameraScreenKt.CameraPreviewContent(this.flags, (Function1) this.fifth, (Function1) this.first, (Function1) this.third, (Function0) this.fourth, (Modifier) this.second, (Composer) obj, changedFlags2, 0);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // Any kind without its own case lands here and casts the slots as an enrollment
                // phase, a consent holder and three Function0 callbacks.
                app.voice5.VoiceprintSettingsKt.enrollmentSheet((app.voice5.EnrollmentPhase) this.first, (app.voice5.ConsentStateHolder) this.second, (Function0) this.fourth, (Function0) this.third, (Function0) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
