/*
 * Holds every argument of one CachedAvatarImage call so Compose can run that call again when its
 * scope restarts. invoke receives the Composer and an Integer, then forwards the stored avatar
 * arguments with recomputed change flags. No field is ever reassigned, so the same instance can be
 * invoked repeatedly.
 */
package app.cytalio;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;

public final class BatchInvoker implements Function2<Object, Object, Object> {
    /**
     * Picks a branch in invoke. Case 0 and the default branch make the same call, so every value
     * gives the same result.
     */
    public final int mode;
    public final File file;
    public final Modifier modifier;
    public final ColorFilter imageSource;
    public final Painter painter;
    public final Function1 callback;
    public final String title;
    public final String subtitle;
    /**
     * The saved change flags. invoke sets their lowest bit before updateChangedFlags, while
     * otherFlags is passed on untouched.
     */
    public final int flags;
    public final int otherFlags;

    public BatchInvoker(File file, Modifier mod, ColorFilter img, Painter painter, Function1 cb, String title, String subtitle, int flags, int otherFlags, int mode) {
        this.mode = mode;
        this.file = file;
        this.modifier = mod;
        this.imageSource = img;
        this.painter = painter;
        this.callback = cb;
        this.title = title;
        this.subtitle = subtitle;
        this.flags = flags;
        this.otherFlags = otherFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Setting the lowest bit makes Compose treat the restarted call as forced. For
                // example, saved flags 6 become 7 before updateChangedFlags adjusts them.
                int flagsUpdated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotAvatarKt.CachedAvatarImage(file, modifier, imageSource, painter, callback, title, subtitle, composer, flagsUpdated, otherFlags);
                break;
            }
            default: {
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int flagsUpdatedDefault = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotAvatarKt.CachedAvatarImage(file, modifier, imageSource, painter, callback, title, subtitle, composer, flagsUpdatedDefault, otherFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
