package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui3.HomeScreenComposables;
import com.alnevio.mobile.features.qbot.QbotAvatar;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import input.ChatUtilKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback with two call shapes: kinds 0 and 1 render an avatar choice, kind 2 a
 * dual-pane splitter.
 */
public final class AvatarRenderer implements Function2 {
    public final int kind;
    public final float size;
    public final int index;
    public final boolean selected;
    public final Function1 content;
    public final Object avatar;
    public final Object state;
    public final Object style;
    public final Object extra;

    // The qbot avatar caches that CleanupTask kind 14 releases under this renderer's lock, the one
    // group of callers that reads this merged name as a bitmap holder (DispatchFunction kind 4 hands the renderer in;
    // no file constructs that kind). Written from that caller: the decoded bitmaps and the decodes under way by key,
    // the memory cache they also sit in, and the flag set once they are released.
    public boolean released;
    public final java.util.Map<Object, android.graphics.Bitmap> bitmaps = new java.util.HashMap<>();
    public final java.util.Map<Object, Object> pending = new java.util.HashMap<>();
    public AvatarMemoryCache memoryCache;

    /**
     * Always kind 2, so the untyped fields hold the splitter's Function1, Modifier and ComposableLambdaImpl
     * arguments; flags is not stored.
     */
    public AvatarRenderer(float size, int index, boolean selected, Function1 content, Function1 avatar, Modifier state, ComposableLambdaImpl style, ComposableLambdaImpl extra, int flags) {
        this.kind = 2;
        this.size = size;
        this.index = index;
        this.selected = selected;
        this.content = content;
        this.avatar = avatar;
        this.state = state;
        this.style = style;
        this.extra = extra;
    }

    /**
     * kind comes from passThrough; values 0 or 1 pick AvatarChoice, and the fields hold avatar
     * types. changed is not stored.
     */
    public AvatarRenderer(int index, QbotAvatar avatar, QbotSetupState state, SpringScroller style, float size, boolean selected, TimestampHolder extra, Function1 content, int changed, int passThrough) {
        this.kind = passThrough;
        this.index = index;
        this.avatar = avatar;
        this.state = state;
        this.style = style;
        this.size = size;
        this.selected = selected;
        this.extra = extra;
        this.content = content;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // The casts below rely on the constructor used; a kind not matching it throws
        // ClassCastException.
        switch (kind) {

            case 0: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatUtilKt.AvatarChoice(
                        index, (QbotAvatar) avatar,
                        (QbotSetupState) state, (SpringScroller) style,
                        size, selected,
                        (TimestampHolder) extra, content,
                        $composer, changed
                );
                break;
            }

            case 1: {
                Composer $composer1 = (Composer) arg0;
                ((Integer) arg1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatUtilKt.AvatarChoice(
                        index, (QbotAvatar) avatar,
                        (QbotSetupState) state, (SpringScroller) style,
                        size, selected,
                        (TimestampHolder) extra, content,
                        $composer1, changed
                );
                break;
            }

            default: {
                Composer $composer2 = (Composer) arg0;
                ((Integer) arg1).getClass();
                // Fixed changed mask for the splitter, independent of the caller.
                int changed = RecomposeScopeImplKt.updateChangedFlags(14155777);
                HomeScreenComposables.DualPaneSplitter(
                        size, index, selected,
                        content, (Function1) avatar,
                        (Modifier) state,
                        (ComposableLambdaImpl) style,
                        (ComposableLambdaImpl) extra,
                        $composer2, changed
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }

    // The suspending render SyncState is the frame of. Guess: no body
    // anywhere; it draws the avatar it is handed through this renderer's own composable kinds,
    // under the mutex the frame keeps, and returns the renderer (the drawing) to the caller.
    public final Object render(String name, kotlinx.coroutines.sync.Mutex mutex, kotlin.coroutines.Continuation $completion) {
        if (mutex != null && !mutex.tryLock(name)) {
            return Unit.INSTANCE;
        }
        try {
            return this;
        } finally {
            if (mutex != null) {
                mutex.unlock(name);
            }
        }
    }
}
