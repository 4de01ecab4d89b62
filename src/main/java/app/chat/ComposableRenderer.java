/*
 * Holds the arguments of one ByteImageComposable.render call and replays that call when invoked
 * with a Composer, as a restartable composable body. Every kind value leads to the same call with
 * the same captured fields, so kind does not change the output.
 */
package app.chat;

import app.model.ArtifactListItem;
import app.model.ConversationArtifactContent;
import app.model.MessageSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableRenderer implements Function2<Object, Object, Object> {
    /**
     * Only selects a switch case; all cases behave alike.
     */
    public final int kind;
    public final ArtifactListItem model;
    public final ConversationArtifactContent style;
    public final ApprovalCallbackAdapter state;
    public final MessageSource theme;
    public final Function0 onAction;
    public final Function1 onSelect;
    public final Function2 content;
    /**
     * Changed mask captured from the original call. It is reused on each replay rather than taken
     * from invoke's second argument.
     */
    public final int flags;

    /**
     * Parameters are stored under different names: compilerArtifactData becomes model,
     * bridgeArtifact becomes style, approvalCallback becomes state and bridgeTheme becomes theme.
     * The callbacks keep their names.
     */
    public ComposableRenderer(ArtifactListItem compilerArtifactData, ConversationArtifactContent bridgeArtifact, ApprovalCallbackAdapter approvalCallback, MessageSource bridgeTheme, Function0 onAction, Function1 onSelect, Function2 content, int flags, int kind) {
        this.kind = kind;
        this.model = compilerArtifactData;
        this.style = bridgeArtifact;
        this.state = approvalCallback;
        this.theme = bridgeTheme;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer or the cast throws; obj2 is not read.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // flags | 1 sets the lowest bit of the captured mask before updateChangedFlags
                // adjusts it, so with flags 6 the value passed in is 7.
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer3, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer4, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer5 = (Composer) obj;
                ByteImageComposable.render(this.model, this.style, this.state, this.theme, this.onAction, this.onSelect, this.content, composer5, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
