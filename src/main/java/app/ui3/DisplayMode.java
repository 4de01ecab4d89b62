package app.ui3;

import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The home screen's back action as the function reference its frames remember (`HomeScreenComposable` kind 0,
 * `DrawerContent` variant 0, each keyed by its entry, [kind] telling the two sites apart): the entry's `pop`, which
 * `HomeScreenKt.RenderContent` runs on back (guess: no file shows the referenced member; `pop` is the entry's one
 * member of that shape).
 */
public final class DisplayMode extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public DisplayMode(NavigationEntry entry, int kind) {
        super(0, entry, NavigationEntry.class, "pop", "pop()V", 0);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        ((NavigationEntry) this.receiver).pop();
        return Unit.INSTANCE;
    }
}
