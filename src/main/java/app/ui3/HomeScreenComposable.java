/*
 * Provides two composable bodies, chosen by kind. Any kind other than 0 wraps the screen in
 * Preconditions.INSTANCE.OverlayHost for NavScope.Home at full size. Its content is a remembered
 * instance of this same class with kind 0. Kind 0 runs the one-time open effect and remembers a
 * DisplayMode keyed on the navigation entry. It passes that, with a remembered PanelContentLambda,
 * to HomeScreenKt.RenderContent. Both branches skip their work when Compose reports that nothing
 * changed.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.NavScope;
import app.navigation.NavigationEntry;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavController;
import network.protocol.Preconditions;
import kotlin.jvm.internal.FunctionReference;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class HomeScreenComposable implements Function2 {
    /**
     * Selects the branch in invoke: 0 renders the home content, and every other value wraps that
     * content in the overlay host.
     */
    public final int kind;
    public final Function0 onOpen;
    public final NavigationEntry cache;
    public final ChatViewModel navArgs;
    public final NavigationRouter settingsRepo;
    public final NavController scope;
    public final Function2 content;
    public final boolean showBanner;
    public final MutableState theme;

    public HomeScreenComposable(Function0 actionCallback, NavigationEntry navigationEntry, ChatViewModel chatViewModel, NavigationRouter navigationRouter, NavController navController, Function2 function2, boolean z, MutableState mutableState, int i) {
        this.kind = i;
        this.onOpen = actionCallback;
        this.cache = navigationEntry;
        this.navArgs = chatViewModel;
        this.settingsRepo = navigationRouter;
        this.scope = navController;
        this.content = function2;
        this.showBanner = z;
        this.theme = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The low two bits of the flags equal 2 when no parameter changed. Together with
                // getSkipping, this lets recomposition jump to the group end instead of redrawing.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    HomeScreenKt.ExecuteOnceEffect(this.onOpen, composer, 0);
                    composer.startReplaceGroup(-846633075);
                    // The DisplayMode is rebuilt only when the navigation entry changed or nothing
                    // was remembered yet. This keeps the callback handed to RenderContent stable
                    // across recompositions.
                    boolean i = composer.changed(this.cache);
                    Object remembered = composer.rememberedValue();
                    if (i || remembered == Composer.Companion.getEmpty()) {
                        remembered = new DisplayMode(this.cache, 0);
                        composer.updateRememberedValue(remembered);
                    }
                    composer.endReplaceGroup();
                    // The remembered value is cast to Function0 through FunctionReference, so
                    // DisplayMode must implement both.
                    HomeScreenKt.RenderContent(null, (Function0) ((FunctionReference) remembered), (Function2) ComposableLambdaKt.rememberComposableLambda(173627387, true, new PanelContentLambda(this.navArgs, this.cache, this.settingsRepo, this.scope, this.content, this.showBanner, this.theme), composer, 54), composer, 384, 1);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    // The inner instance is built with kind 0, so the overlay's content runs the
                    // first branch. Every other captured value is forwarded unchanged.
                    Preconditions.INSTANCE.OverlayHost(NavScope.Home, androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion, 1.0f), (Function2) ComposableLambdaKt.rememberComposableLambda(-335991647, true, new HomeScreenComposable(this.onOpen, this.cache, this.navArgs, this.settingsRepo, this.scope, this.content, this.showBanner, this.theme, 0), composer2, 54), composer2, 438, 0);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
