/*
 * Restart lambda that replays one of several composable calls, chosen by variant, using three
 * stored arguments and one stored integer. Each constructor writes its arguments into x, y and z
 * in its own order, and each case reads them back in the order its target needs. A variant must
 * therefore be built by the constructor whose order its case expects. Every case returns Unit and
 * ignores the integer passed to invoke; a variant without a case throws.
 */
package app.ui;

import app.chat.ArtifactComposablesKt;
import app.chat.BackNavigationBar;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import app.ui3.HomeScreenComposablesKt;
import app.ui3.HomeScreenKt;
import app.notification.InAppTaskCompletionBannerItem;
import app.chat.ui.EditorActions;
import app.chat.ui.EditorState;
import app.chat.BlockRenderer;
import app.chat.TextBoundsOffsetModifier;
import app.core2.TaggedWrapper;
import app.automation.AutomationDetailTarget;
import app.automationui.AutomationScreensKt;
import app.voice6.Message2;
import app.voice6.VoiceHistoryScreenKt;
import app.cytalio.QbotAvatarKt;
import app.cytalio.QbotMessageUi;
import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor;
import java.util.List;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.ColorFilter;

public final class SwitchLambda implements Function2<Object, Object, Object> {
    // Selects which composable call this lambda restarts.
    public final int variant;
    /**
     * The three arguments of the replayed call, stored untyped. Each case casts them to its
     * target's types, so a wrong object here fails with ClassCastException on replay.
     */
    public final Object x;
    public final Object y;
    public final Object z;
    /**
     * The caller's changed mask for every variant except 1, where it is the default mask.
     */
    public final int w;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object changedInstance;
        switch (this.variant) {
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Passes a fixed changed value through updateChangedFlags and uses w as the
                // default mask. The target reads x, y, z, matching the Modifier, Function0,
                // content constructor.
                HomeScreenKt.RenderContent((Modifier) this.x, (Function0) this.y, (Function2) this.z, composer2, RecomposeScopeImplKt.updateChangedFlags(385), this.w);
                changedInstance = Unit.INSTANCE;
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                // From here on, each case passes w with the low force bit as its only changed
                // mask. This case reads z, x, y, which is argument order under the five-argument
                // constructor: first argument into z, second into x, third into y.
                HomeScreenComposablesKt.TaskHeader((String) this.z, (InAppTaskCompletionBannerItem) this.x, (String) this.y, composer3, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads z, x, y, the five-argument constructor's order.
                QbotAvatarKt.AvatarPainterOrPlaceholder((Painter) this.z, (Modifier) this.x, (ColorFilter) this.y, composer6, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads z, y, x. That is argument order only under the constructor taking a
                // boolean, which stores the second argument in y and the third in x.
                QbotAvatarKt.AvatarFromCache((String) this.z, (String) this.y, (Modifier) this.x, composer7, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads z, x, y, the five-argument constructor's order.
                QbotMessageUi.ExchangeItem((QbotItem) this.z, (QbotExchangeAnchor) this.x, (Function1) this.y, composer8, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Number) obj2).intValue();
                QbotMessageUi.ForwardedLine((QbotItem) this.z, (String) this.x, (Function0) this.y, composer9, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 11:
                Composer composer12 = (Composer) obj;
                ((Number) obj2).intValue();
                BlockRenderer.renderFootnoteList((List) this.z, (MutableState) this.x, (TextBoundsOffsetModifier) this.y, composer12, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 14:
                Composer composer15 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads y, x, z, matching the dedicated variant 14 constructor's callback,
                // modifier, glyph.
                BackNavigationBar.BackButton((Function0) this.y, (Modifier) this.x, (IconGlyph) this.z, composer15, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 15:
                // z is the receiver here, not an argument; x and y become the editor state and
                // actions.
                Composer composer16 = (Composer) obj;
                ((Number) obj2).intValue();
                ((TaggedWrapper) this.z).renderContent((EditorState) this.x, (EditorActions) this.y, composer16, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 16:
                Composer composer17 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads z, y, x, matching the boolean constructor's order.
                ArtifactComposablesKt.AvatarCard((ImageBitmap) this.z, (Function0) this.y, (Modifier) this.x, composer17, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 17:
                Composer composer18 = (Composer) obj;
                ((Number) obj2).intValue();
                // Reads y, z, x, matching the variant 17 constructor's argument order.
                AutomationScreensKt.automationDetailScreen((Function0) this.y, (Function1) this.z, (AutomationDetailTarget) this.x, composer18, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 23:
                Composer composer24 = (Composer) obj;
                ((Number) obj2).intValue();
                VoiceHistoryScreenKt.renderMessageBubble((Message2) this.z, (String) this.x, (Function2) this.y, composer24, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            default:
                // No file constructs another kind: the restarts of the other composables stand apart, out of
                // the build, beside this file (the kinds above them besides 14 are built by nothing either).
                throw new IllegalStateException("SwitchLambda: no kind " + this.variant);
        }
        return changedInstance;
    }

    /**
     * The first int becomes w and the second picks the variant. For example, (a, b, c, 0, 2)
     * replays TaskHeader(a, b, c).
     */
    public SwitchLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.z = obj;
        this.x = obj2;
        this.y = obj3;
        this.w = i;
    }

    public SwitchLambda(Function0 actionCallback, Modifier modifier2, IconGlyph style, int i) {
        this.variant = 14;
        this.y = actionCallback;
        this.x = modifier2;
        this.z = style;
        this.w = i;
    }

    /**
     * Like the one above, except the second argument goes to y and the third to x. The boolean is
     * not stored; it only gives this overload a signature distinct from the one above. For
     * example, (a, b, c, false, 0, 6) replays AvatarFromCache(a, b, c).
     */
    public SwitchLambda(Object obj, Object obj2, Object obj3, boolean z, int i, int i2) {
        this.variant = i2;
        this.z = obj;
        this.y = obj2;
        this.x = obj3;
        this.w = i;
    }

    /**
     * The first int is not stored. The second becomes w, which variant 1 passes as its default
     * mask.
     */
    public SwitchLambda(Modifier modifier2, Function0 actionCallback, ComposableLambdaImpl contentSlot, int i, int i2) {
        this.variant = 1;
        this.x = modifier2;
        this.y = actionCallback;
        this.z = contentSlot;
        this.w = i2;
    }

    public SwitchLambda(Function0 actionCallback, Function1 valueCallback2, AutomationDetailTarget automationDetailTarget, int i) {
        this.variant = 17;
        this.y = actionCallback;
        this.z = valueCallback2;
        this.x = automationDetailTarget;
        this.w = i;
    }
}
