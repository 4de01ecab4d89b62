package app.chat

import app.model.AvailableModel
import app.ui.IconGlyph

/**
 * The glyph a model's icon button shows (ChatButtons.IconLabel): the vendor glyph the icon set holds for models whose id
 * or name names that vendor, the auto glyph for the automatic choice, else the generic model glyph.
 */
fun AvailableModel.toIconGlyph(): IconGlyph {
    val key = "$modelId $displayName".lowercase()
    return when {
        "qwen" in key -> IconGlyph.ModelQwenLine
        "deepseek" in key -> IconGlyph.ModelDeepseekLine
        "glm" in key -> IconGlyph.ModelGlmLine
        "kimi" in key -> IconGlyph.ModelKimiFill
        "minimax" in key -> IconGlyph.ModelMinimaxFill
        "auto" in key -> IconGlyph.ModelAutoLine
        else -> IconGlyph.AlnevioBrain3Line
    }
}
