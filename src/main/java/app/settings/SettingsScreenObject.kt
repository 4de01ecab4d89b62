package app.settings

import androidx.compose.runtime.Composer

/**
 * The settings screen's rows as the Java restart frames call them, under the class name `SettingsScreen` (composer
 * and changed flags last). (Its own file: SettingsScreen.kt holds the screen's top-level composables.)
 */
object SettingsScreen {
    /**
     * A support entry: its [label] over [detail] (ScreenDispatch's default selector restarts it; a guess from its
     * two texts).
     */
    @JvmStatic
    fun SupportAction(label: String, detail: String, composer: Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0b04, changed, app.cytalio.ScreenDispatch(changed, 3, label, detail)) {
            app.screens.TitledText(label, detail)
        }
}
