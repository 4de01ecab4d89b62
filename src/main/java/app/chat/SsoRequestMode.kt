package app.chat

import app.ui.IconGlyph

/** The glyph an icon slot draws (ComposeLambdas kind 4 hands it to ComposeRenderers.RenderIcon; its one member). */
class SsoRequestMode(val glyph: IconGlyph)
