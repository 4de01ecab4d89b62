package app.ui3

import androidx.compose.ui.graphics.Color

/**
 * Colours of ExchangeSectionLambda's panel: [background] fills the panel and its content layer,
 * [scrim] the layer between the container and the content.
 */
class PanelColors(val background: Color, val scrim: Color)
