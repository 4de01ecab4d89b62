/*
 * Compose content for one markdown chunk, identified by index, that skips itself when
 * recomposition allows. Kind 0 forwards the index to a wrapped composable lambda with a zero
 * changed mask; kind 1 draws the chunk's text at full width in the theme's primary text colour and
 * a monospace font.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.Composer;

import app.ui.ThemeLocals;
import app.sellerel.AgentUiUtils;
import app.auth2.TextComposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content for one markdown chunk. Kind 0 delegates to a ComposableLambdaImpl, and kind 1 renders raw source
 * text.
 */
public final class MarkdownChunkLambda implements Function2 {
    /**
     * 0 selects the wrapped lambda; any other value takes the raw-text branch.
     */
    public final int kind;
    public final int index;
    /**
     * A ComposableLambdaImpl for kind 0, the chunk's source String otherwise.
     */
    public final Object content;

    public MarkdownChunkLambda(int index, String text) {
        this.kind = 1;
        this.index = index;
        this.content = text;
    }

    public MarkdownChunkLambda(ComposableLambdaImpl content, int index) {
        this.kind = 0;
        this.content = content;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // When the low two bits equal 2 and the composer is skipping, the group is skipped
                // and nothing is drawn, e.g. flags 6 gives 6 & 3 = 2 and may skip, while 7 gives 3
                // and always draws.
                if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ((ComposableLambdaImpl) this.content).invoke(this.index, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                Composer chunkComposer = (Composer) composerArg;
                if ((((Number) flagsArg).intValue() & 3) == 2 && chunkComposer.getSkipping()) {
                    chunkComposer.skipToGroupEnd();
                } else {
                    // The test tag embeds the index, so chunk 3 is tagged markdown_source_chunk_3
                    // and each chunk can be found on its own in UI tests.
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0f), "markdown_source_chunk_" + this.index);
                    app.ui.CacheEntry themeLocals = ThemeLocals.getThemeLocals(chunkComposer);
                    TextComposable.Text((String) this.content, modifier, themeLocals.textPrimary, AgentUiUtils.packIntSize(14), null, null, androidx.compose.ui.text.font.FontFamily.Companion.getMonospace(), 0L, null, null, AgentUiUtils.packIntSize(20), 0, false, 0, 0, null, null, chunkComposer, 3072, 6, 129968);
                }
                return Unit.INSTANCE;
        }
    }
}
