/*
 * Composable content lambda that draws an artifact button labelled with the content's filename. It
 * passes the stored kind, click handler and enabled flag to ComposeRenderers.renderArtifactButton.
 * Both branches of the variant switch are identical, so every variant value draws the same button.
 */
package app.chat;

import app.model.ArtifactFileKind;
import app.model.ConversationArtifactContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class ButtonContentRenderer implements Function2 {
    public final int variant;
    public final ArtifactFileKind kind;
    public final Function0 onClick;
    public final boolean enabled;
    public final ConversationArtifactContent content;

    public ButtonContentRenderer(ArtifactFileKind kind, Function0 onClick, boolean enabled,
            ConversationArtifactContent content, int variant) {
        this.variant = variant;
        this.kind = kind;
        this.onClick = onClick;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // The second argument carries Compose's changed bits. When its low two bits
                    // equal 2 and the composer reports it may skip, the group is skipped and the
                    // previous output stays.
                    if ((((Number) o1).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The filename is read from content on every composition that is not
                        // skipped, so the label follows the content's current filename.
                        String filename = content.getFilename();
                        ComposeRenderers.renderArtifactButton(kind, onClick, enabled, null, filename, composer, 0, 8);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        String filename = content.getFilename();
                        ComposeRenderers.renderArtifactButton(kind, onClick, enabled, null, filename, composer, 0, 8);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
