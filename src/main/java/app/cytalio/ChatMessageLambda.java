/*
 * Deferred call to one of several composables, chosen by kind and replayed each time Compose
 * invokes it with a composer. Each constructor fixes kind and packs its arguments into the shared
 * generic slots first, second, third and style, plus two booleans and two int masks; invoke casts
 * the slots back to the types its branch expects. Kinds 0, 1, 2 and 4 render a message bubble, a
 * clickable settings row, a switch row and a selection dropdown; kind 8 and any kind no case names
 * reach the default branch, which renders an enrollment button.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.alnevio.mobile.features.qbot.QbotQuote;

import java.util.ArrayList;

import app.chat.ChatHelpers;
import app.chat.SettingsComponents;
import app.model.Approval;
import app.model.OwnerLookup;
import app.model.VoiceHistoryConversation;
import app.ui.IconGlyph;
import app.voice5.VoiceprintSettingsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ChatMessageLambda implements Function2 {
    public final boolean flagA;
    public final boolean flagB;
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;
    /**
     * Despite its name, style carries a Modifier for kinds 0 and 8, the callback for kinds 1 and
     * 2, and the selected value for kind 4.
     */
    public final Object style;
    /**
     * sizeA is the changed mask and sizeB the defaults mask handed on to the target composable;
     * neither is a size.
     */
    public final int sizeA;
    public final int sizeB;

    public ChatMessageLambda(String text, QbotQuote quote, boolean flagA, boolean flagB, Modifier modifier, Function2 content, int sizeA, int sizeB) {
        this.kind = 0;
        this.first = text;
        this.second = quote;
        this.flagA = flagA;
        this.flagB = flagB;
        this.style = modifier;
        this.third = content;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * For kind 1 or 2, invoke reads tools (second) as the row summary, modifier (style) as the
     * click or change callback and icon (third) as the row icon, so callers must pass those types
     * in these positions.
     */
    public ChatMessageLambda(String text, boolean flagA, boolean flagB, Object tools, Object modifier, IconGlyph icon, int sizeA, int sizeB, int kind) {
        this.kind = kind;
        this.first = text;
        this.flagA = flagA;
        this.flagB = flagB;
        this.second = tools;
        this.style = modifier;
        this.third = icon;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * Kind 4: the ArrayList is the dropdown's item list and value is the currently selected entry,
     * read back in that order by the kind 4 branch.
     */
    public ChatMessageLambda(String label, ArrayList text, String value, boolean flagA, boolean flagB, Function1 action, int sizeA, int sizeB) {
        this.kind = 4;
        this.first = label;
        this.second = text;
        this.style = value;
        this.flagA = flagA;
        this.flagB = flagB;
        this.third = action;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    public ChatMessageLambda(String title, IconGlyph icon, boolean selected, Function0 action, Modifier modifier, boolean hasReviewPending, int sizeA, int sizeB) {
        this.kind = 6;
        this.first = title;
        this.second = icon;
        this.flagA = selected;
        this.third = action;
        this.style = modifier;
        this.flagB = hasReviewPending;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    public ChatMessageLambda(VoiceHistoryConversation conversation, Function0 onDelete, Modifier modifier, Function1 onChangeUrgency, boolean debugMode, boolean showUrgency, int sizeA, int sizeB) {
        this.kind = 7;
        this.first = conversation;
        this.second = onDelete;
        this.style = modifier;
        this.third = onChangeUrgency;
        this.flagA = debugMode;
        this.flagB = showUrgency;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    /**
     * Kind 8, handled by the default branch of invoke.
     */
    public ChatMessageLambda(String dialogTitle, boolean isEnrolled, String buttonText, Function0 onClick, Modifier modifier, boolean enabled, int sizeA, int sizeB) {
        this.kind = 8;
        this.first = dialogTitle;
        this.flagA = isEnrolled;
        this.second = buttonText;
        this.third = onClick;
        this.style = modifier;
        this.flagB = enabled;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Every rendering branch follows one pattern: cast the slots, unbox flagsArg only as a
        // type check, set bit 0 on sizeA before updateChangedFlags, and pass sizeB unchanged; e.g.
        // sizeA 6 is sent as updateChangedFlags(7).
        switch (this.kind) {
            case 0: {
                String text = (String) this.first;
                QbotQuote quote = (QbotQuote) this.second;
                Modifier modifier = (Modifier) this.style;
                Function2 content = (Function2) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                QbotMessageUi.MessageBubble(text, quote, this.flagA, this.flagB, modifier, content, composer, changed, defaults);
                break;
            }
            case 1: {
                String title = (String) this.first;
                String summary = (String) this.second;
                // For kind 1 the style slot must hold a Function0 click callback, or this cast
                // throws ClassCastException.
                Function0 onClick = (Function0) this.style;
                IconGlyph icon = (IconGlyph) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                SettingsComponents.INSTANCE.ClickableRow(title, this.flagA, this.flagB, summary, onClick, icon, composer, changed, defaults);
                break;
            }
            case 2: {
                String title = (String) this.first;
                String summary = (String) this.second;
                // For kind 2 the same slot must hold a Function1 change callback instead of a
                // Function0.
                Function1 onChange = (Function1) this.style;
                IconGlyph icon = (IconGlyph) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                SettingsComponents.INSTANCE.SwitchRow(title, this.flagA, this.flagB, summary, onChange, icon, composer, changed, defaults);
                break;
            }
            case 4: {
                String label = (String) this.first;
                ArrayList items = (ArrayList) this.second;
                String selected = (String) this.style;
                Function1 onSelected = (Function1) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                ChatHelpers.SelectionDropdown(label, items, selected, this.flagA, this.flagB, onSelected, composer, changed, defaults);
                break;
            }
            case 3:
            case 5:
            case 6:
            case 7:
                // Kinds 3, 5, 6 and 7 are in ChatMessageLambda_uncalled.java (their callees are not built).
                throw new IllegalStateException("ChatMessageLambda kind " + this.kind);
            // Here flagA is the enrolled state and flagB the enabled state, placed around the
            // button text in the order enrollmentButton takes them.
            default: {
                String dialogTitle = (String) this.first;
                String buttonText = (String) this.second;
                Function0 onClick = (Function0) this.third;
                Modifier modifier = (Modifier) this.style;
                Composer composer = (Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.sizeA | 1);
                int defaults = this.sizeB;
                VoiceprintSettingsKt.enrollmentButton(dialogTitle, this.flagA, buttonText, onClick, modifier, this.flagB, composer, changed, defaults);
                break;
            }
        }
        // Only the rendering branches get here; kinds 3, 5, 6 and 7 leave through the exception.
        return Unit.INSTANCE;
    }
}
