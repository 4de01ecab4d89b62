/*
 * Holds everything needed to call ArtifactRenderer.renderMessage for one Message2 and repeats that
 * call when invoked with a Composer, returning Unit. The constructor stores sixteen values once in
 * final fields, and each run forwards them in the same order; the second invoke argument is
 * ignored. Two of the stored ints are turned into changed-flags on each run, and the third is
 * passed as is.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.model.EnvironmentType;
import app.model.Message2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DeferredUpdate implements Function2 {
    public final app.model.ArtifactAccessMode $popupTitle;
    public final Modifier $position;
    public final Message2 $state;
    public final int $this_unsafeUpdateRelativeMeasureCount;
    public final int $this_updateScrollIndices$iv;
    public final int switching;
    public final Function2 $backButton;
    public final boolean $contentDescription;
    public final String $contentDescriptor;
    public final ConversationMessageApprovals $content;
    public final Function1 $dropdownContent;
    public final int $defaults;
    public final Function1 $endActions;
    public final MessageArtifactActions $onBack;
    public final Function1 $onDismiss;
    public final boolean $overflowIconDescription;

    public DeferredUpdate(Message2 message2, app.model.ArtifactAccessMode environmentType, Modifier modifier2, boolean z, String str, ConversationMessageApprovals textMeasurerHelper, Function2 function2, MessageArtifactActions messageArtifacts, Function1 valueCallback2, Function1 valueCallback22, boolean z2, Function1 valueCallback23, int i, int i2, int i3, int i4) {
        // Constructor arguments are not stored in parameter order: the last int selects the
        // branch, the first two ints become the two flag words in invoke, and the third is kept as
        // $defaults.
        this.switching = i4;
        this.$state = message2;
        this.$popupTitle = environmentType;
        this.$position = modifier2;
        this.$overflowIconDescription = z;
        this.$contentDescriptor = str;
        this.$content = textMeasurerHelper;
        this.$backButton = function2;
        this.$onBack = messageArtifacts;
        this.$endActions = valueCallback2;
        this.$dropdownContent = valueCallback22;
        this.$contentDescription = z2;
        this.$onDismiss = valueCallback23;
        this.$this_unsafeUpdateRelativeMeasureCount = i;
        this.$this_updateScrollIndices$iv = i2;
        this.$defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching;
        Composer composer = (Composer) obj;
        // Every value of switching, including any value other than 0 or 1, leads to the same
        // renderMessage call with the same arguments.
        switch (i) {
            case 0:
                // The first flag word gets its lowest bit set before updateChangedFlags normalizes
                // it, while the second is normalized unchanged; for example, stored values 4 and 0
                // become updateChangedFlags(5) and updateChangedFlags(0).
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateScrollIndices$iv);
                // Arguments follow the field order set in the constructor, with the Composer
                // placed after the twelve captured values and before the three ints. Several
                // parameters share a type, such as the two booleans and the three Function1
                // callbacks, so swapping fields here would still compile but pass values to the
                // wrong parameters.
                ArtifactRenderer.renderMessage(this.$state, this.$popupTitle, this.$position, this.$overflowIconDescription, this.$contentDescriptor, this.$content, this.$backButton, this.$onBack, this.$endActions, this.$dropdownContent, this.$contentDescription, this.$onDismiss, composer, flags, flags2, this.$defaults);
                break;
            case 1:
                int flags3 = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                int flags4 = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateScrollIndices$iv);
                ArtifactRenderer.renderMessage(this.$state, this.$popupTitle, this.$position, this.$overflowIconDescription, this.$contentDescriptor, this.$content, this.$backButton, this.$onBack, this.$endActions, this.$dropdownContent, this.$contentDescription, this.$onDismiss, composer, flags3, flags4, this.$defaults);
                break;
            default:
                int flags5 = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
                int flags6 = RecomposeScopeImplKt.updateChangedFlags(this.$this_updateScrollIndices$iv);
                ArtifactRenderer.renderMessage(this.$state, this.$popupTitle, this.$position, this.$overflowIconDescription, this.$contentDescriptor, this.$content, this.$backButton, this.$onBack, this.$endActions, this.$dropdownContent, this.$contentDescription, this.$onDismiss, composer, flags5, flags6, this.$defaults);
                break;
        }
        return Unit.INSTANCE;
    }
}
