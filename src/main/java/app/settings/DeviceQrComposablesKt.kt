/*
 * Builds the device QR dialog and its parts with Jetpack Compose. showDeviceQrDialog turns the
 * remote-config payload into JSON through the shared lazy Gson instance, encodes it with ZXing
 * into a square grid of booleans and keeps that grid across recompositions. The grid goes to
 * showQrOrPlaceholder, which picks a success mark, the QR canvas, error text or a spinner. A
 * header row above shows the avatar (image or initial), the name, an optional label and the email.
 * The overloads at the end that take a Composer wrap showInitialAvatar and showLabel in
 * restartGroup calls.
 */
@file:JvmName("DeviceQrComposablesKt")

package app.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.effects.softShadow as dropShadow
import app.model.AuthenticatedUser
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.LabelText
import app.ui.SettingsTheme
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.alnevio.mobile.features.settings.DeviceRemoteConfigPayload

/** Serializer for device remote configuration payloads. */
private val jsonMapper = lazy { Gson() }

/** Displays the user's avatar image, or an initial when no avatar URL is set. */
@Composable
fun showAvatar(user: AuthenticatedUser?, name: String) {
    val avatar = user?.avatarURL
    // A null or empty URL skips the image request and goes straight to the initial.
    if (!avatar.isNullOrEmpty()) {
        val request =
            ImageRequest.Builder(LocalContext.current)
                .data(avatar)
                .crossfade(true)
                .build()
        SubcomposeAsyncImage(
            model = request,
            contentDescription = LocalizedStrings.getString(R.string.bot_menu_knowledge_avatar),
            modifier =
                Modifier
                    .size(LoginUiState.avatarSize)
                    .clip(CircleShape),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        ) {
            // Collecting the painter state as Compose state recomposes this slot when loading
            // moves from Loading to Success or Error.
            val state by painter.state.collectAsState()
            // Coil's Empty, Loading and Error states all fall to the initial, so the circle is
            // never blank while the image loads or after it fails.
            if (state is AsyncImagePainter.State.Success) {
                SubcomposeAsyncImageContent()
            } else {
                showInitialAvatar(name)
            }
        }
        // Without this return, execution would fall through and draw a second, initial-only avatar
        // after the image.
        return
    }
    showInitialAvatar(name)
}

/** Renders the first letter of the name in a circle, or "Q" for a blank name. */
@Composable
fun showInitialAvatar(name: String) {
    // Trimming first keeps leading spaces from becoming the initial: "  ann" gives "A", while ""
    // or "   " leave firstOrNull null and give "Q".
    val displayName = name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "Q"
    // Same size and circular clip as the image avatar, so both cases take the same space in the
    // header row.
    Box(
        modifier =
            Modifier
                .size(LoginUiState.avatarSize)
                .clip(CircleShape)
                .background(SettingsTheme.colors.avatarBackground),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = displayName,
            color = SettingsTheme.textSecondary(),
            fontSize = LoginUiState.avatarInitialFontSize,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Draws the QR matrix on a canvas, one square per dark module. Its restart group
 * recomposes through the frame, app.ui.DispatchLambda4's default kind, which holds the matrix as the
 * FlagSet (size, cells) and calls showQrCode again with it.
 */
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun showQrCode(matrix: QrMatrix, modifier: Modifier) {
    // The canvas drawing is kept in showQrCodeBody and passed as the trailing block. showQrCode
    // itself draws nothing.
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d1d, 0,
        app.ui.DispatchLambda4(FlagSet(matrix.size, matrix.cells), modifier, 0, 19)) { showQrCodeBody(matrix, modifier) }
}

/**
 * Paints only dark modules in black. Light modules stay uncovered, so the frame's white background
 * shows through as the light part of the code.
 */
@Composable
private fun showQrCodeBody(matrix: QrMatrix, modifier: Modifier) {
    Canvas(modifier = modifier) {
        // Square modules sized from the shorter side keep the code square: a 300 px minimum side
        // with a 25-module matrix gives 12 px modules. Because it divides by matrix.size, the
        // method expects a non-zero size.
        val moduleSize = size.minDimension / matrix.size
        for (row in 0 until matrix.size) {
            for (column in 0 until matrix.size) {
                // Cells are stored row-major: with size 25, row 2 column 3 reads index 2*25+3 =
                // 53.
                if (!matrix.cells[row * matrix.size + column]) continue
                // Module column maps to x and module row maps to y, matching the order in which
                // the dialog filled the cell array.
                drawRect(
                    color = Color.Black,
                    topLeft =
                        Offset(
                            x = column * moduleSize,
                            y = row * moduleSize
                        ),
                    size = Size(moduleSize, moduleSize)
                )
            }
        }
    }
}

/** Shows the success state after the device registration completes. */
@Composable
fun showSuccessCheck() {
    // Double the QR padding keeps the check mark and text clear of the frame's rounded border.
    Column(
        modifier = Modifier.padding(LoginUiState.qrPadding * 2),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        drawGlyph(
            glyph = IconGlyph.CheckboxCircleFill,
            size = 54.sp,
            color = SettingsTheme.colors.success
        )
        Text(
            text = LocalizedStrings.getString(R.string.setting_device_qr_success),
            color = SettingsTheme.textPrimary(),
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/** Builds the user summary shown above the QR code. */
@Composable
fun showHeaderRow(user: AuthenticatedUser?, displayName: String, subtitle: String?) {
    // The avatar takes its fixed size and the text column gets the rest of the width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LoginUiState.headerSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        showAvatar(user, displayName)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LoginUiState.headerTextSpacing)
        ) {
            // weight(1f, fill = false) lets a long name shrink and ellipsize, leaving room for the
            // label instead of pushing it off the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = displayName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = SettingsTheme.textPrimary(),
                    fontSize = SettingsTheme.titleFontSize,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The label appears only for a non-empty subtitle, so null and "" are treated
                // alike.
                if (!subtitle.isNullOrEmpty()) {
                    showLabel(subtitle)
                }
            }
            // The email line is left out entirely, not shown blank, when the user is null or the
            // email is empty.
            user?.email?.takeIf { it.isNotEmpty() }?.let { email ->
                Text(
                    text = email,
                    color = SettingsTheme.textSecondary(),
                    fontSize = SettingsTheme.captionFontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/** Shows the device QR dialog; the QR matrix is regenerated only when the payload changes. */
@Composable
fun showDeviceQrDialog(
    user: AuthenticatedUser?,
    displayName: String,
    subtitle: String?,
    payload: DeviceRemoteConfigPayload?,
    errorMessageRes: Int?,
    registrationSucceeded: Boolean,
    onClose: () -> Unit
) {
    // Keyed on payload, so JSON serialization and QR encoding run again only when a payload that
    // is not equal to the last one arrives.
    val matrix =
        remember(payload) {
            if (payload != null) {
                val jsonPayload = jsonMapper.value.toJson(payload)
                // Any exception thrown while encoding, for example content too long for a QR code
                // at level H, becomes a null matrix instead of a crash.
                runCatching {
                        val hints =
                            mapOf(
                                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                                EncodeHintType.CHARACTER_SET to "UTF-8",
                                EncodeHintType.MARGIN to 1
                            )
                        // A zero target size keeps one cell per QR module.
                        val bitMatrix =
                            QRCodeWriter().encode(
                                jsonPayload,
                                BarcodeFormat.QR_CODE,
                                0,
                                0,
                                hints
                            )
                        // With margin 1 and no target size, the width is the symbol's module count
                        // plus one quiet-zone module on each side: a 21-module symbol gives size
                        // 23.
                        QrMatrix(
                            size = bitMatrix.width,
                            cells =
                                BooleanArray(bitMatrix.width * bitMatrix.width).apply {
                                    // The output is square, so width is used for both dimensions
                                    // and the array holds width*width cells.
                                    var index = 0
                                    for (y in 0 until bitMatrix.width) {
                                        for (x in 0 until bitMatrix.width) {
                                            // bitMatrix[x, y] is column x of row y. Walking rows
                                            // outside and columns inside writes index y*width+x,
                                            // the layout showQrCodeBody reads.
                                            this[index++] = bitMatrix[x, y]
                                        }
                                    }
                                }
                        )
                    }
                    .getOrNull()
            } else {
                // With no payload and no error resource, the frame falls through to the loading
                // spinner.
                null
            }
        }
    // A caller-supplied error wins. Otherwise the generic error appears only when a payload
    // existed but encoding failed. A null payload gives null here, and the spinner shows.
    val renderedErrorRes = errorMessageRes ?: R.string.setting_device_qr_error.takeIf { payload != null && matrix == null }

    // Back presses close the dialog through the same callback as the scrim and the button while it
    // is in composition.
    BackHandler(onBack = onClose)
    // Taps anywhere on the dimmed full-screen scrim close the dialog. Drags are consumed so they
    // do not reach content underneath. The padding comes after clickable, so the padded edge also
    // dismisses.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.42f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose
                )
                .pointerInput(Unit) { detectDragGestures { change, _ -> change.consume() } }
                .padding(horizontal = LoginUiState.dialogHorizontalPadding),
        contentAlignment = Alignment.Center
    ) {
        // widthIn then fillMaxWidth fills the width up to cardMaxWidth. The shadow comes before
        // the clip, so the clip shapes only the background and content drawn after it.
        Column(
            modifier =
                Modifier
                    .widthIn(max = LoginUiState.cardMaxWidth)
                    .fillMaxWidth()
                    .dropShadow(
                        blurRadius = 18.dp,
                        offsetY = 8.dp,
                        spreadRadius = 0.dp,
                        cornerRadius = LoginUiState.cardCornerRadius
                    )
                    .clip(RoundedCornerShape(LoginUiState.cardCornerRadius))
                    .background(SettingsTheme.cardBackground())
                    // Swallows taps so they do not reach the dismissing scrim.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(top = LoginUiState.contentTopPadding)
                        .padding(horizontal = LoginUiState.contentHorizontalPadding)
                        .padding(bottom = LoginUiState.contentBottomPadding),
                verticalArrangement = Arrangement.spacedBy(LoginUiState.contentSpacing)
            ) {
                // The header, QR section and hint are spaced by contentSpacing. The divider and
                // button below sit outside this padded column.
                showHeaderRow(user, displayName, subtitle)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(LoginUiState.qrSectionSpacing),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 85% of the width with a 1:1 ratio gives a square frame. The QR canvas fills
                    // it minus qrPadding, so its minDimension is that inner side.
                    showQrOrPlaceholder(
                        matrix,
                        registrationSucceeded,
                        renderedErrorRes,
                        Modifier.fillMaxWidth(0.85f).aspectRatio(1f)
                    )
                    Text(
                        text = LocalizedStrings.getString(R.string.setting_device_qr_scan_hint),
                        modifier = Modifier.fillMaxWidth(),
                        color = SettingsTheme.textSecondary(),
                        fontSize = SettingsTheme.bodyFontSize,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            // A 0.5 dp divider separates the content from the full-width close button.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(SettingsTheme.divider())
            )
            // Square corners let the button run to the card edges. The card's own rounded clip
            // shapes its bottom corners.
            TextButton(
                onClick = onClose,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(LoginUiState.buttonHeight),
                shape = RoundedCornerShape(0.dp),
                colors = ButtonDefaults.textButtonColors(contentColor = SettingsTheme.textPrimary())
            ) {
                Text(text = LocalizedStrings.getString(R.string.setting_device_qr_close))
            }
        }
    }
}

/** Switches between the success state, QR graphic, error text and loading state inside a bordered frame. */
@Composable
fun showQrOrPlaceholder(
    matrix: QrMatrix?,
    registrationSucceeded: Boolean,
    errorMessageRes: Int?,
    modifier: Modifier
) {
    // The clip, white background and border are added to the caller's modifier, so the caller sets
    // only the size and position.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(LoginUiState.qrCornerRadius))
                .background(Color.White)
                .border(1.dp, Color(0xFFDEDFE8), RoundedCornerShape(LoginUiState.qrCornerRadius)),
        contentAlignment = Alignment.Center
    ) {
        // Order sets priority. Success hides everything, and a matrix is shown even if an error
        // resource is also set.
        when {
            registrationSucceeded -> showSuccessCheck()
            matrix != null -> showQrCode(matrix, Modifier.fillMaxSize().padding(LoginUiState.qrPadding))
            // Error text is reached only when no matrix exists, for example a caller error or a
            // failed encoding.
            errorMessageRes != null -> {
                Text(
                    text = LocalizedStrings.getString(errorMessageRes),
                    modifier = Modifier.padding(LoginUiState.qrPadding * 2),
                    color = SettingsTheme.textTertiary(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            else -> {
                // Shown when there is neither a matrix nor an error, for example while the payload
                // is still null.
                CircularProgressIndicator(
                    color = SettingsTheme.textTertiary()
                )
            }
        }
    }
}

/** Small label helper reused in the header card. */
@Composable
fun showLabel(text: String) {
    // Uses the secondary text colour, the same one as the email line in the header.
    LabelText(text, 11.sp, 9.sp, FontWeight.Medium, SettingsTheme.textSecondary())
}

// app.chat.ui.DispatchLambda's kinds 14 and 15, in the Java call form.
/** [showInitialAvatar] with the composer its Java restart lambda is handed. */
fun showInitialAvatar(changed: Int, composer: androidx.compose.runtime.Composer, name: String) =
    app.navigation.restartGroup(composer, 0x7f1a0318, changed, app.chat.ui.DispatchLambda(name, changed, 14)) { showInitialAvatar(name) }

/** [showLabel] with the composer its Java restart lambda is handed. */
fun showLabel(changed: Int, composer: androidx.compose.runtime.Composer, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a0319, changed, app.chat.ui.DispatchLambda(text, changed, 15)) { showLabel(text) }
