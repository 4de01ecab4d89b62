/*
 * Composable body for one section chunk. If the chunk has a footnote, BlockRenderer renders it as
 * a footnote list. Otherwise ChunkLayout renders the chunk with its index, the footnote data and
 * the two position flags. All captured values are set at construction and passed through
 * unchanged.
 */
package app.chat;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class ConversationSectionContent implements Function2 {
    public final ArtifactMarkdownChunk $chunk;
    public final MutableState $selectedFootnote$delegate;
    public final StateHolder $viewModel;
    public final int $index;
    public final HashMap $footnoteData;
    public final boolean $isAfterUserMessage;
    public final boolean $isLastSection;

    public ConversationSectionContent(ArtifactMarkdownChunk artifactMarkdownChunk, MutableState mutableState, StateHolder stateHolder, int i, HashMap map, boolean z, boolean z2) {
        this.$chunk = artifactMarkdownChunk;
        this.$selectedFootnote$delegate = mutableState;
        this.$viewModel = stateHolder;
        this.$index = i;
        this.$footnoteData = map;
        this.$isAfterUserMessage = z;
        this.$isLastSection = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two flag bits equal 2 and the composer allows skipping, skipToGroupEnd
        // keeps the earlier output and nothing new is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ArtifactMarkdownChunk artifactMarkdownChunk = this.$chunk;
            if (artifactMarkdownChunk.footnote != null) {
                // Each branch opens a replace group with its own key. Switching between the
                // footnote and plain cases therefore replaces the other branch's content instead
                // of reusing its slots.
                composer.startReplaceGroup(-1262980891);
                // ColumnLists.toList converts the footnote before rendering. The selected-footnote
                // state and the view model are passed along unchanged.
                BlockRenderer.renderFootnoteList(app.cytalio.ColumnLists.toList(artifactMarkdownChunk.footnote), this.$selectedFootnote$delegate, this.$viewModel, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1262977669);
                ChunkLayout.renderChunk(this.$chunk, this.$index, this.$footnoteData, this.$isAfterUserMessage, this.$isLastSection, composer, 0);
                composer.endReplaceGroup();
            }
        }
        return Unit.INSTANCE;
    }
}
