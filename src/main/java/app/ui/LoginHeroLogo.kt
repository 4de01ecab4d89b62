@file:JvmName("LoginHeroLogo")

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

/*
 * The sign-in hero's pieces, as their restart lambdas (StyledContentLambda, IconContentLambda, ColorModifierLambda)
 * replay them. Colours come as packed Compose colour values (Color.value), as the lambdas hold them.
 */

/** The hero's title line in [color]; a disabled hero dims it. */
@Composable
fun HeroText(text: String, color: Long, enabled: Boolean, modifier: Modifier) {
    val tint = Color(color.toULong())
    Text(
        text = text,
        modifier = modifier,
        color = if (enabled) tint else tint.copy(alpha = 0.38f),
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}

/** The hero's round (or rounded) logo button on [background]; a tap runs [onClick]. */
@Composable
fun LoginHeroButton(onClick: () -> Unit, modifier: Modifier, shape: IconShape, background: Long) {
    Box(
        modifier
            .size(64.dp)
            .clip(shape.shape)
            .background(Color(background.toULong()), shape.shape)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(painterResource(R.drawable.logo_light), contentDescription = stringResource(R.string.app_name), modifier = Modifier.size(40.dp))
    }
}

/** The hero's backdrop under the profile line: a rounded panel in [color]. */
@Composable
fun ProfileBiography(color: Long, modifier: Modifier = Modifier) {
    Box(modifier.size(width = 280.dp, height = 64.dp).clip(IconShape.ROUNDED.shape).background(Color(color.toULong())))
}
