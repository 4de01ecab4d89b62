// Kinds 3, 5, 6, 7 of ChatMessageLambda (app/cytalio/ChatMessageLambda.java): no built file constructs it with these kinds, and their composables (ByteImageComposable.ToggleRow, ApprovalComposablesKt's approval card over ApprovalSubmitFunction, ArtifactComposablesKt.SelectableTabItem, ConversationComponents.showConversationCard) are not built in these shapes; the kind-5 constructor (ApprovalSubmitFunction) with them.
// Moved here line for line, out of the build; these kinds now throw.
package app.cytalio;

import app.chat.ApprovalComposablesKt;
import app.chat.ArtifactComposablesKt;
import app.chat.ConversationComponents;
import app.chat.ByteImageComposable;

            case 3: {
                String title = (String) this.first;
                Function1 onChange = (Function1) this.second;
                Modifier modifier = (Modifier) this.style;
                IconGlyph icon = (IconGlyph) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                ByteImageComposable.ToggleRow(title, this.flagA, this.flagB, onChange, modifier, icon, composer, changed, defaults);
                break;
            }
            case 5: {
                Approval approval = (Approval) this.first;
                OwnerLookup ownerLookup = (OwnerLookup) this.second;
                ApprovalSubmitFunction approvalSubmitFunction = (ApprovalSubmitFunction) this.third;
                Modifier modifier = (Modifier) this.style;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                ApprovalComposablesKt.renderApprovalCardDefaults(approval, ownerLookup, approvalSubmitFunction, this.flagA, modifier, this.flagB, composer, changed, defaults);
                break;
            }
            case 6: {
                String title = (String) this.first;
                IconGlyph icon = (IconGlyph) this.second;
                Function0 onClick = (Function0) this.third;
                Modifier modifier = (Modifier) this.style;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                ArtifactComposablesKt.SelectableTabItem(title, icon, this.flagA, onClick, modifier, this.flagB, composer, changed, defaults);
                break;
            }
            case 7: {
                VoiceHistoryConversation voiceHistoryConversation = (VoiceHistoryConversation) this.first;
                Function0 onDelete = (Function0) this.second;
                Modifier modifier = (Modifier) this.style;
                Function1 onChangeUrgency = (Function1) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                ConversationComponents.showConversationCard(voiceHistoryConversation, onDelete, modifier, onChangeUrgency, this.flagA, this.flagB, composer, changed, defaults);
                break;
            }
            // This branch handles kind 8. Any kind above 8 also lands here and is cast as an
            // enrollment button.

    /**
     * Kind 5, the approval card. flagA is debugMode and flagB is isPeerApproval.
     */
    public ChatMessageLambda(Approval approval, OwnerLookup senderNameLookup, ApprovalSubmitFunction onSubmit, boolean debugMode, Modifier modifier, boolean isPeerApproval, int sizeA, int sizeB) {
        this.kind = 5;
        this.first = approval;
        this.second = senderNameLookup;
        this.third = onSubmit;
        this.flagA = debugMode;
        this.style = modifier;
        this.flagB = isPeerApproval;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

