/*
 * Draws an animated bloom behind a bar by stacking one layer per BloomTint. Each layer gets a
 * transform built with lerpFloat from the animated progress and the frame's pulse, warmth and
 * drift. The base layer first fills the area under its top edge with the seed color. Each layer is
 * then drawn inside an offscreen layer at the transform's opacity: a tilted gradient for Base,
 * cross-faded textures for the others, and an elliptical shade. The fade state moves colors, stops
 * and textures from the recording set to the idle set. TemplateFitCheck is a predicate that places
 * a candidate string into an annotated template and asks isTextFitting about it.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.SpanStyle as AnnotatedStyle
import androidx.compose.ui.text.TextMeasurer as TextLayoutResult
import androidx.compose.ui.text.TextStyle as TextEmphasis
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.voice.text.layerTopEdge
import kotlin.math.roundToInt

/**
 * Reads frameState, animatedProgress, fade and textures on every invocation, so the drawing
 * follows their current values. alphaPaint is shared and its alpha is overwritten for each layer.
 */
private class WaveBackgroundDrawer(
    private val frameState: State<HoldToTalkBloomFrame>,
    private val animatedProgress: Animatable<Float, AnimationVector1D>,
    private val seed: Color,
    private val alphaPaint: Paint,
    private val fade: State<Float>,
    private val textures: State<List<HoldBloomTexture>?>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val frame = frameState.value
        // Despite its name, this holds only the width; the height is read separately as barHeight.
        val size = drawScope.size.width
        val barHeight = drawScope.size.height
        // Layers are 22% wider than the bar, and with the -0.11 width offset below they overhang
        // evenly. For example, a width of 100 gives a 122 layer spanning -11 to 111.
        val layerWidth = size * 1.22f
        val progress = animatedProgress.value
        BloomTint.entries.forEach { tint ->
            val layerHeight = barHeight * tint.heightFactor
            // Skips empty layers; a zero layerWidth would also make shadeRadius zero and the shade
            // scale below divide by it.
            if (layerWidth <= 0f || layerHeight <= 0f) return@forEach
            val pulse = frame.pulse
            val warmth = frame.warmth
            val drift = frame.drift
            // Base keeps its horizontal shift and horizontal scale fixed at 0 and 1. Cool and Warm
            // move sideways in opposite directions with drift, at -0.05 and +0.08.
            val transform = when (tint) {
                BloomTint.Base -> HoldBloomTransform(
                    0f,
                    lerpFloat(
                        start = progress,
                        stop = 0.26f,
                        fraction = 0.04f - pulse * 0.10f
                    ),
                    1f,
                    lerpFloat(
                        start = progress,
                        stop = 0.50f,
                        fraction = 0.92f + pulse * 0.42f
                    ),
                    lerpFloat(
                        start = progress,
                        stop = 0f,
                        fraction = 0.88f + warmth * 0.06f
                    )
                )

                BloomTint.Cool -> {
                    HoldBloomTransform(
                        lerpFloat(
                            start = progress,
                            stop = 0f,
                            fraction = -drift * 0.05f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0.26f,
                            fraction = 0.08f - pulse * 0.11f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 1f,
                            fraction = 1f + drift * 0.05f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0.50f,
                            fraction = 0.86f + pulse * 0.40f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0f,
                            fraction = 0.52f + warmth * 0.20f
                        )
                    )
                }

                BloomTint.Warm -> {
                    HoldBloomTransform(
                        lerpFloat(
                            start = progress,
                            stop = 0f,
                            fraction = drift * 0.08f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0.28f,
                            fraction = 0.12f - warmth * 0.10f - pulse * 0.04f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 1f,
                            fraction = 1f + warmth * 0.16f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0.45f,
                            fraction = 0.80f + pulse * 0.42f
                        ),
                        lerpFloat(
                            start = progress,
                            stop = 0f,
                            fraction = 0.48f + warmth * 0.30f
                        )
                    )
                }
            }
            if (tint == BloomTint.Base) {
                // The top edge is clamped to the bar. When it reaches barHeight the under-fill is
                // skipped, because it would have no height.
                val abovePeak = layerTopEdge(
                    transform.y,
                    transform.scaleY,
                    layerHeight,
                    barHeight * 1.04f
                ).coerceIn(0f, barHeight)
                if (abovePeak < barHeight) {
                    // The fill's opacity grows with progress, topping out at 0.86 when progress is
                    // 1.
                    val underColor = seed.copy(alpha = progress * 0.86f)
                    // The fill is transparent at the layer's top edge and fully opaque a quarter
                    // of the way down, which softens the seam.
                    drawScope.drawRect(
                        brush = Brush.verticalGradient(
                            0f to underColor.copy(alpha = 0f),
                            0.25f to underColor,
                            1f to underColor,
                            startY = abovePeak,
                            endY = barHeight
                        ),
                        topLeft = Offset(0f, abovePeak),
                        size = Size(size, barHeight - abovePeak)
                    )
                }
            }
            val left = -size * 0.11f + layerWidth * transform.x
            // With a y of 0, the layer's bottom sits 4% below the bar. For example, with barHeight
            // 100, layerHeight 80 and y 0.26: 104 - 80 + 20.8 gives a top of 44.8.
            val top = barHeight * 1.04f - layerHeight + layerHeight * transform.y
            drawScope.translate(left = left, top = top) {
                // The pivot is at the bottom center, so vertical scaling grows or shrinks the
                // layer upward from the bottom.
                drawScope.scale(
                    scaleX = transform.scaleX,
                    scaleY = transform.scaleY,
                    pivot = Offset(
                        x = layerWidth * 0.5f,
                        y = layerHeight
                    )
                ) {
                    // Opacity goes on the layer paint, so the gradient or textures and the shade
                    // are combined first and then faded together once.
                    alphaPaint.alpha = transform.opacity
                    // Must stay paired with the restore at the end of this block; skipping it
                    // would leave later drawing inside this layer.
                    drawScope.drawContext.canvas.saveLayer(
                        Rect(0f, 0f, layerWidth, layerHeight),
                        alphaPaint
                    )
                    if (tint == BloomTint.Base) {
                        // Colors are paired by index, so recordingColors and idleColors must have
                        // the same length and at most the six entries the stop arrays provide.
                        val colors = recordingColors.indices.map { index ->
                            lerp(recordingColors[index], idleColors[index], fade.value)
                        }
                        val recordingStops = floatArrayOf(0f, 0.2f, 0.4f, 0.6f, 0.78f, 1f)
                        val idleStops = floatArrayOf(0f, 0.2f, 0.42f, 0.62f, 0.8f, 1f)
                        // Gradient axis tilted by 10 degrees (cos = 0.9848077, sin = 0.17364818).
                        val axisLength = layerHeight * 0.17364818f + layerWidth * 0.9848077f
                        val halfAxis = Offset(
                            0.9848077f * axisLength / 2,
                            axisLength * 0.17364818f / 2
                        )
                        val center = Offset(layerWidth / 2, layerHeight / 2)
                        // Stop positions slide with fade. For example, at index 2 with fade 0.5
                        // the stop is 0.4 + 0.02*0.5 = 0.41.
                        val colorStops = colors.indices.map { index ->
                            val recordingStop = recordingStops[index]
                            (idleStops[index] - recordingStop) * fade.value + recordingStop to colors[index]
                        }.toTypedArray()
                        drawScope.drawRect(
                            brush = Brush.linearGradient(
                                *colorStops,
                                start = center - halfAxis,
                                end = center + halfAxis
                            ),
                            size = Size(layerWidth, layerHeight)
                        )
                    } else {
                        // Cool uses textures 0 and 1 and Warm uses 2 and 3, so a non-null list
                        // needs at least four entries. A null list draws no texture for these
                        // tints.
                        val side = if (tint == BloomTint.Cool) 0 else 2
                        textures.value?.let { layerTextures ->
                            repeat(2) { sideIndex ->
                                val texture = layerTextures[side + sideIndex]
                                // The first texture of a pair fades out as fade rises and the
                                // second fades in, so their alphas always add up to 1.
                                val outgoing = sideIndex == 0
                                drawScope.drawImage(
                                    image = texture.image,
                                    dstOffset = IntOffset(
                                        x = (-layerWidth * texture.insetX).roundToInt(),
                                        y = (-layerHeight * texture.insetY).roundToInt()
                                    ),
                                    dstSize = IntSize(
                                        width = ((texture.insetX * 2f + 1f) * layerWidth).roundToInt(),
                                        height = ((2f * texture.insetY + 1f) * layerHeight).roundToInt()
                                    ),
                                    alpha = if (outgoing) {
                                        1f - fade.value
                                    } else {
                                        fade.value
                                    },
                                    filterQuality = FilterQuality.Medium
                                )
                            }
                        }
                    }
                    // The shade is centered just below the layer's bottom edge.
                    val shadeCenter = Offset(layerWidth * 0.5f, layerHeight * 1.02f)
                    val shadeRadius = layerWidth * 0.86f
                    // Squashes the circular gradient into an ellipse whose vertical radius is 1.04
                    // times layerHeight. For example, width 122 gives radius 104.92; with height
                    // 80 the scale is 83.2/104.92, about 0.79.
                    drawScope.scale(
                        scaleX = 1f,
                        scaleY = layerHeight * 1.04f / shadeRadius,
                        pivot = shadeCenter
                    ) {
                        // Black at the center, fading to transparent at the rim. The rectangle is
                        // oversized, three layer widths by four radii, so it covers the whole
                        // scaled ellipse.
                        drawScope.drawRect(
                            brush = Brush.radialGradient(
                                0f to Color.Black,
                                0.4f to Color.Black,
                                0.72f to Color.Black.copy(alpha = 0.4f),
                                1f to Color.Transparent,
                                center = shadeCenter,
                                radius = shadeRadius
                            ),
                            topLeft = Offset(
                                x = -layerWidth,
                                y = shadeCenter.y - 2 * shadeRadius
                            ),
                            size = Size(
                                width = 3 * layerWidth,
                                height = shadeRadius * 4
                            )
                        )
                    }
                    // Pops the saveLayer, compositing this tint's layer at alphaPaint's opacity.
                    drawScope.drawContext.canvas.restore()
                }
            }
        }
    }
}

/**
 * A predicate over a candidate string. The other inputs are held fixed, so one instance can test
 * many candidates against the same template, style and layout.
 */
private class TemplateFitCheck(
    private val text: String,
    private val template: String,
    private val style: AnnotatedStyle,
    private val layout: TextLayoutResult,
    private val emphasis: TextEmphasis,
    private val seed: Long,
    private val sampleIsText: Boolean
) : (String) -> Boolean {
    override fun invoke(sampleText: String): Boolean {
        // The sample either fills the sample slot or replaces the text slot of the template.
        val annotated = if (sampleIsText) {
            buildAnnotatedTemplate(
                template = template,
                sampleText = text,
                text = sampleText,
                style = style
            )
        } else {
            buildAnnotatedTemplate(
                template = template,
                sampleText = sampleText,
                text = text,
                style = style
            )
        }
        // The answer comes entirely from isTextFitting for the built annotated string, using the
        // stored layout, emphasis and seed.
        return isTextFitting(layout, emphasis, seed, annotated)
    }
}
