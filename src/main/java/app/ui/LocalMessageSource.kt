package app.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.model.ArtifactAccessMode

/**
 * The artifact access mode the account's policy gives, provided by the signed-in root content
 * (MainActivity's ScreenContent); outside it, artifacts may be viewed and shared.
 */
val LocalMessageSource: ProvidableCompositionLocal<ArtifactAccessMode> =
    staticCompositionLocalOf { ArtifactAccessMode.VIEW_AND_SHARE }
