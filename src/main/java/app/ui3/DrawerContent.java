/*
 * Acts as a composable body that takes a composer and change flags. Unless Compose may skip it, it
 * hands target to HomeScreenKt.ExecuteOnceEffect and then draws HomeScreenKt.RenderContent.
 * RenderContent gets the stored modifier, a function object remembered per navigation entry, and a
 * remembered composable lambda wrapping a StorageManager built from the view model, entry, router,
 * content function, modifier and five state holders. Every input is fixed at construction and read
 * back by casting in invoke; only variant 0 is handled.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ChatViewModel;
import app.navigation.NavigationEntry;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class DrawerContent implements Function2 {
    // Selects which composable body invoke renders; each constructor sets its own variant.
    public final int variant;
    /**
     * Each field keeps a constructor argument typed as Object, and invoke casts it back to that
     * parameter's type, so the pairing between constructor parameters and fields must stay in
     * step.
     */
    public final Object target;
    public final Object selection;
    public final Object callbacks;
    public final Object label;
    public final Object item;
    public final Object controller;
    public final Object handler;
    public final Object text;
    public final Object source;
    public final Object secondaryText;
    public final Object extra;

    public DrawerContent(Function0 target, Modifier item, NavigationEntry controller, ChatViewModel handler,
            NavigationRouter text, Function2 source, MutableIntState secondaryText, MutableState selection, State extra,
            MutableState callbacks, MutableState label) {
        variant = 0;
        this.target = target;
        this.item = item;
        this.controller = controller;
        this.handler = handler;
        this.text = text;
        this.source = source;
        this.secondaryText = secondaryText;
        this.selection = selection;
        this.extra = extra;
        this.callbacks = callbacks;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        Object empty = Composer.Companion.getEmpty();
        Object label = this.label;
        Object extra = this.extra;
        Object callbacks = this.callbacks;
        Object selection = this.selection;
        Object item = this.item;
        Object controller = this.controller;
        Object target = this.target;
        Object handler = this.handler;
        Object text = this.text;
        Object secondaryText = this.secondaryText;
        Object source = this.source;
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = ((Number) changedArg).intValue();
                    NavigationEntry entry = (NavigationEntry) controller;
                    // When the low two bits equal 2, the caller reports no changed inputs; if the
                    // composer also allows skipping, the whole group is skipped and the previous
                    // output stays on screen.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        HomeScreenKt.ExecuteOnceEffect((Function0) target, composer, 0);
                        Modifier modifier = (Modifier) item;
                        composer.startReplaceGroup(-1873990712);
                        boolean entryChanged = composer.changedInstance(entry);
                        Object remembered = composer.rememberedValue();
                        // The function object is rebuilt only on first composition, when the slot
                        // still holds the Empty sentinel, or when entry is a different instance;
                        // otherwise the same object is reused, so RenderContent sees a stable
                        // callback.
                        if (entryChanged || remembered == empty) {
                            remembered = new DisplayMode(entry, 1);
                            composer.updateRememberedValue(remembered);
                        }
                        KFunction reference = (KFunction) remembered;
                        composer.endReplaceGroup();
                        // rememberComposableLambda keeps one lambda instance under its key across
                        // recompositions and swaps in the newly built StorageManager each time, so
                        // the body it passes on always sees the current fields.
                        HomeScreenKt.RenderContent(modifier, (Function0) reference, (Function2)
                                ComposableLambdaKt.rememberComposableLambda(1747708766, true, new StorageManager((ChatViewModel) handler, (NavigationEntry) controller,
                                (NavigationRouter) text, (Function2) source, (Modifier) item, (MutableIntState) secondaryText,
                                (MutableState) selection, (State) extra, (MutableState) callbacks, (MutableState) label), composer, 54),
                                composer, 384, 0);
                    }
                    return unit;
                }
            default:
                // The only constructor sets variant 0, so reaching here means a variant value that
                // no body handles.
                throw new IllegalArgumentException("DrawerContent variant " + variant);
        }
    }
}
