package chatinput

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/*
 * The composer bar's settings and callbacks. The callers pass every argument in order with the
 * Kotlin default mask last (the decompiled `$default` form); the arguments the mask marks as
 * defaulted are placeholders (false or null), so each class keeps only what is passed for real.
 */

/** The text field: its text, whether a send is running, enabled, read-only, its placeholder and line mode. */
class TextFieldConfig(
    @JvmField val text: String,
    @JvmField val loading: Boolean,
    @JvmField val enabled: Boolean,
    @JvmField val readOnly: Boolean,
    @JvmField val placeholder: String?,
    @JvmField val singleLine: Boolean,
) {
    constructor(
        text: String, loading: Boolean, enabled: Boolean, readOnly: Boolean,
        a4: Boolean, a5: Boolean, a6: Boolean, a7: Boolean, a8: Boolean, a9: Boolean,
        placeholder: String?, a11: Boolean, a12: Any?, singleLine: Boolean, a14: Any?, a15: Any?, a16: Any?, mask: Int,
    ) : this(text, loading, enabled, readOnly, placeholder, singleLine)
}

/** The send button: the cooldown the editor reports and whether sending is allowed. */
class SendConfig(@JvmField val cooldown: Any?, @JvmField val canSend: Boolean) {
    constructor(cooldown: Any?, canSend: Boolean?, mask: Int) : this(cooldown, canSend == true)
}

/** Extra controls of the bar; the qbot composer shows none of them. */
class ExtraConfig(@JvmField val shown: Boolean) {
    constructor(
        a0: Boolean, a1: Any?, a2: Boolean, a3: Boolean, a4: Boolean, a5: Boolean, a6: Boolean, a7: Boolean,
        a8: Any?, a9: Boolean, mask: Int,
    ) : this(a0)
}

/** The attachment row: enabled, the attachments' own content and whether any is attached. */
class AttachmentConfig(
    @JvmField val enabled: Boolean,
    @JvmField val content: Function2<Composer, Int, Any?>,
    @JvmField val hasAttachments: Boolean,
) {
    constructor(
        enabled: Boolean, a1: Any?, a2: Any?, a3: Boolean, a4: Boolean, a5: Any?,
        content: Function2<Composer, Int, Any?>, hasAttachments: Boolean, a8: Boolean, mask: Int,
    ) : this(enabled, content, hasAttachments)
}

/** Everything the bar shows. */
class ComposerConfig(
    @JvmField val textField: TextFieldConfig,
    @JvmField val send: SendConfig,
    @JvmField val attachments: AttachmentConfig,
    @JvmField val extra: ExtraConfig,
    @JvmField val voice: VoiceUiState,
)

/** What the voice button shows: the session's phase and level, and the last error. */
class VoiceUiState(
    @JvmField val phase: VoicePhase,
    @JvmField val amplitude: Float,
    @JvmField val error: String?,
) {
    constructor(
        phase: VoicePhase, amplitude: Float, a2: Any?, error: String?,
        a4: Boolean, a5: Boolean, a6: Boolean, a7: Boolean, mask: Int,
    ) : this(phase, amplitude, error)
}

/** The voice button's toggle and the session's start and stop. */
class VoiceCallbacks(
    @JvmField val onToggle: () -> Unit,
    @JvmField val onStart: () -> Unit,
    @JvmField val onStop: () -> Unit,
) {
    constructor(
        onToggle: () -> Unit, onStart: () -> Unit, onStop: () -> Unit,
        a3: Any?, a4: Any?, a5: Any?, a6: Any?, a7: Any?, a8: Any?, a9: Any?, a10: Any?, mask: Int,
    ) : this(onToggle, onStart, onStop)
}

/** The attachment menu's toggle. */
class MenuCallbacks(@JvmField val onMenu: () -> Unit) {
    constructor(onMenu: () -> Unit, a1: Any?, a2: Any?, a3: Any?, a4: Any?, mask: Int) : this(onMenu)
}

/**
 * The bar's callbacks: text changes, the send of a running voice input, send, stop, the text
 * selection, the voice button and the menu.
 */
class ComposerCallbacks(
    @JvmField val onTextChange: (String) -> Unit,
    @JvmField val onVoiceSend: () -> Unit,
    @JvmField val onSend: () -> Unit,
    @JvmField val onStop: () -> Unit,
    @JvmField val onSelectionChange: (Any?) -> Unit,
    @JvmField val voice: VoiceCallbacks,
    @JvmField val menu: MenuCallbacks,
) {
    constructor(
        onTextChange: (String) -> Unit, onVoiceSend: () -> Unit,
        a2: Any?, a3: Any?, a4: Any?, a5: Any?, a6: Any?, a7: Any?, a8: Any?, a9: Any?,
        onSend: () -> Unit, onStop: () -> Unit, a12: Any?, a13: Any?, a14: Any?,
        onSelectionChange: (Any?) -> Unit, voice: VoiceCallbacks, menu: MenuCallbacks, a18: Any?, mask: Int,
    ) : this(onTextChange, onVoiceSend, onSend, onStop, onSelectionChange, voice, menu)
}

/** The bar's colours. */
data class ComposerColors(
    val background: Color,
    val content: Color,
    val accent: Color,
) {
    companion object {
        /** [colors] with the background, content and accent colours replaced (the other arguments are defaulted). */
        @JvmStatic
        fun copy(
            colors: ComposerColors, a1: Float, a2: Float, a3: Int, a4: Boolean,
            background: Color, content: Color, accent: Color, mask: Int,
        ): ComposerColors = colors.copy(background = background, content = content, accent = accent)
    }
}

object ComposerDefaults {
    @JvmField
    val colors = ComposerColors(Color.White, Color(0xFF1A1A1A), Color(0xFF3366FF))
}

/** The test tag of the bar's root; the other arguments are defaulted. */
class TagSpec(@JvmField val tag: String) {
    constructor(tag: String, mask: Int) : this(tag)
}
