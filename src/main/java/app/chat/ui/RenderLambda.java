/*
 * Replays one of two multi-argument composables from captured arguments. The first constructor
 * sets kind 0 and replays QbotUiKt.EmbeddedWebView; the second sets kind 1 and replays
 * MarkdownUtils.MarkdownCodeBlock. Fields are stored as Object so both argument shapes fit, and
 * invoke casts them back to the types its branch's constructor took. In either branch the stored
 * changed bits get bit 0 set and pass through updateChangedFlags, while key is forwarded
 * untouched.
 */
package app.chat.ui;

import app.chat.MarkdownCodeActionVisibility;
import app.chat.MarkdownUtils;
import app.ui.qbot.QbotUiKt;
import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

public final class RenderLambda implements Function2<Object, Object, Object> {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    /**
     * Any object for kind 0, passed on uncast; a String for kind 1.
     */
    public final Object target;
    public final String name;
    public final Object config;
    public final Object host;
    public final Object holder;
    public final Object callback;
    public final Function0 action;
    /**
     * Changed bits from the original call, ORed with 1 before updateChangedFlags.
     */
    public final int changed;
    /**
     * Forwarded unchanged as the last argument of either composable.
     */
    public final int key;

    /**
     * Kind 0 form: the modifier, content scale, colour filter and Function1 land in config, host,
     * holder and callback.
     */
    public RenderLambda(Object target, String name, Modifier config, ContentScale host, ColorFilter holder, Function1 callback, Function0 action, int changed, int key) {
        this.kind = 0;
        this.target = target;
        this.name = name;
        this.config = config;
        this.host = host;
        this.holder = holder;
        this.callback = callback;
        this.action = action;
        this.changed = changed;
        this.key = key;
    }

    /**
     * Kind 1 form: here host and holder hold Function2 values, and the visibility setting is kept
     * in callback.
     */
    public RenderLambda(String name, String target, IconGlyph config, Function2 host, Function2 holder, Function0 action, MarkdownCodeActionVisibility callback, int changed, int key) {
        this.kind = 1;
        this.name = name;
        this.target = target;
        this.config = config;
        this.host = host;
        this.holder = holder;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
        this.key = key;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Modifier config = (Modifier) this.config;
                ContentScale host = (ContentScale) this.host;
                ColorFilter holder = (ColorFilter) this.holder;
                Function1 callback = (Function1) this.callback;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                QbotUiKt.EmbeddedWebView(this.target, name, config, host, holder, callback, this.action, composer, changedFlags, key);
                break;
            }
            // The constructors only ever set kind 0 or 1, so this branch always handles the
            // code-block arguments.
            default: {
                String target = (String) this.target;
                IconGlyph config = (IconGlyph) this.config;
                Function2 host = (Function2) this.host;
                Function2 holder = (Function2) this.holder;
                MarkdownCodeActionVisibility callback = (MarkdownCodeActionVisibility) this.callback;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MarkdownUtils.MarkdownCodeBlock(name, target, config, host, holder, this.action, callback, composer, changedFlags, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
