package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.diagnostics.AppLocalization
import app.feedback.ApiClient
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.diagnostics.LanguageSetting
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.R

/**
 * The settings screen's composables that Java callers reach (the navigation drawer's icon lambdas,
 * DrawerIconComposable). Written: no file holds their bodies; only the members
 * those callers call are here.
 */

/** A 16 dp round swatch in [color] (the drawer's profile entry). */
@Composable
@JvmName("ColorSwatch")
fun ColorSwatch(color: Color) {
    Box(Modifier.size(16.dp).background(color, CircleShape))
}

/**
 * A settings entry row: its glyph, [title] and, when given, [subtitle] under it; a [highlighted]
 * row shows a dot in [accent] (the theme's accent when unspecified). Tagged [testTag]; a tap runs
 * [onClick].
 */
@Composable
@JvmName("UsageQuotaMessage")
fun UsageQuotaMessage(
    icon: IconGlyph,
    title: String,
    subtitle: String? = null,
    highlighted: Boolean = false,
    testTag: String,
    accent: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    SettingsRow({ drawGlyph(icon, 20.sp, getThemeLocals().textSecondary) }, title, subtitle, highlighted, testTag, accent, onClick)
}

/** A drawer label with the default text style, for a Java caller holding the composer. */
@JvmName("drawerLabel")
fun drawerLabel(text: String, composer: Composer) = emit(composer) { Text(text) }

/** A drawer entry's 16 dp icon tinted [tint] (a packed colour), for a Java caller holding the composer. */
@JvmName("drawerIcon")
fun drawerIcon(painter: Painter, tint: Long, composer: Composer) =
    emit(composer) { Icon(painter, null, Modifier.size(16.dp), tint = Color(tint.toULong())) }

/** Runs [content] with the caller's Composer (a composable function type is a Function2 of the Composer and the changed flags). */
@Suppress("UNCHECKED_CAST")
private fun emit(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** The usage summary the settings screen shows: the usage page's request (getAdminStatus) with its client and localization. */
suspend fun fetchUsageSummary(apiClient: ApiClient, localization: AppLocalization): UsageMode = apiClient.getAdminStatus(localization)

/** A settings section: its [title] in the secondary text colour over its [content] (chat's RenderAction2 redraws it). */
@Composable
@JvmName("settingsSection")
fun settingsSection(title: String, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(title, color = getThemeLocals().textSecondary, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        content()
    }
}

/**
 * The settings screen's legal section: the [content] slot (its links), then a row that opens the legal pages
 * ([onOpen]).
 */
@Composable
fun LegalLinksSection(onOpen: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        content()
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen).padding(horizontal = 16.dp, vertical = 12.dp).testTag("settings.legalLinks"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_about_title), color = getThemeLocals().textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
            drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textTertiary)
        }
    }
}

/**
 * A plain settings row (ActionRunner's kind 6 restarts it, in the Java call form): [title] with no
 * icon, tapped to [onClick]; its test tag is the title.
 */
fun SettingsRow(title: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c07, changed, app.cytalio.ActionRunner(title, onClick, changed, 6, 0.toByte())) {
        SettingsRow(icon = {}, title = title, testTag = title, onClick = onClick)
    }

/**
 * A settings entry row like [UsageQuotaMessage] whose leading [icon] is a composable slot (ComposableRebuildAction's
 * other kind restarts it with the same arguments).
 */
@Composable
@JvmName("SettingsRow")
fun SettingsRow(
    icon: @Composable () -> Any?,
    title: String,
    subtitle: String? = null,
    highlighted: Boolean = false,
    testTag: String,
    accent: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().testTag(testTag).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(title, color = getThemeLocals().textPrimary)
            if (subtitle != null) Text(subtitle, color = getThemeLocals().textSecondary, fontSize = 12.sp)
        }
        if (highlighted) {
            Box(Modifier.size(8.dp).background(if (accent.isSpecified) accent else getThemeLocals().accent, CircleShape))
        }
    }
}

/** An indeterminate round progress indicator of [radius] dp in the theme's accent (RadiusLambda restarts it). */
@Composable
@JvmName("ProgressBar")
fun ProgressBar(radius: Float) {
    androidx.compose.material3.CircularProgressIndicator(
        modifier = Modifier.size((radius * 2).dp),
        color = getThemeLocals().accent,
        strokeWidth = 2.dp,
    )
}

/**
 * A settings item's box: at least [width] by [height] dp, [padding] inside, holding [content]
 * (RebuildWithSizeAction restarts it with its size, padding and content).
 */
@Composable
@JvmName("SettingsItemContainer")
fun SettingsItemContainer(
    width: Float = 0f,
    height: Float = 0f,
    padding: androidx.compose.foundation.layout.PaddingValues = androidx.compose.foundation.layout.PaddingValues(0.dp),
    content: @Composable () -> Any?,
) {
    Box(Modifier.defaultMinSize(width.dp, height.dp).padding(padding), contentAlignment = Alignment.CenterStart) {
        content()
    }
}

/**
 * The drawer's banner entry: a [ConfiguredBanner] shows its text in [locale] and a tap opens it
 * through [onOpen]; any other entry offers the setup, a tap running [onSetup] (VoiceUiAction's
 * banner click makes the same choice; StackRenderLambda restarts this).
 */
@Composable
@JvmName("StackRender")
fun StackRender(entry: SettingsEntry, locale: java.util.Locale, onSetup: () -> Unit, onOpen: (SettingsEntry) -> Unit) {
    val banner = entry as? ConfiguredBanner
    Row(
        Modifier.fillMaxWidth().testTag("settings.banner")
            .clickable { if (banner != null) onOpen(banner) else onSetup() }
            .background(getThemeLocals().surfaceContainerHigh)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(banner?.textFor(locale) ?: "Set up", color = getThemeLocals().textPrimary, modifier = Modifier.weight(1f))
    }
}

/** A settings section's title from its string resource (IndexedActionTask kind 1 restarts it). */
@Composable
fun TitleText(titleRes: Int) {
    Text(
        text = androidx.compose.ui.res.stringResource(titleRes),
        color = getThemeLocals().textSecondary,
        fontSize = 13.sp,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

// The settings confirm dialog app.cytalio.DialogAction's kind 1 restarts.

/** A settings action's confirm dialog ([app.dialog.ConfirmOnce]), in the Java call form: changed flags and composer first. */
fun SettingsConfirmDialog(changed: Int, composer: Composer, title: String, message: String, onConfirm: () -> Unit, dismissable: Boolean) {
    app.navigation.restart(composer, changed) { app.dialog.ConfirmOnce(title, message, onConfirm, dismissable) }
}

// ---- The cache size row, as DialogLauncher's second shape restarts it ----

/**
 * A settings row for the app's cache: [icon], [title] over [subtitle], and the cache's [size] at the end (a spinner
 * while [calculating]); the dot marks it [highlighted]; a tap runs [onClick] while [enabled]. (Guess from the restart
 * lambda's arguments: no body anywhere.)
 */
@Composable
fun CacheSizeRow(
    icon: IconGlyph,
    title: String,
    subtitle: String,
    size: String,
    calculating: Boolean,
    enabled: Boolean,
    highlighted: Boolean,
    onClick: () -> Unit,
) {
    val colors = getThemeLocals()
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(icon, 20.sp, colors.textPrimary)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(title, color = colors.textPrimary)
            if (subtitle.isNotEmpty()) Text(subtitle, color = colors.textSecondary, fontSize = 12.sp)
        }
        if (calculating) ProgressBar(8f) else Text(size, color = colors.textSecondary, fontSize = 13.sp)
        if (highlighted) Box(Modifier.padding(start = 8.dp).size(8.dp).background(colors.accent, CircleShape))
    }
}

/**
 * The settings home in the form the restart lambda SettingsScreenContent replays it
 * by (a Java caller holding the composer): back, a row for each page its callbacks open (the account row only when
 * signed in), and the given [items], each a row of its text whose tap hands the item to [onValueChange]. Written from
 * the callbacks' names over the built rows; the two view models are held by the pages themselves (the home reads none).
 */
@Suppress("UNUSED_PARAMETER")
internal fun SettingsScreen(
    onBack: () -> Unit,
    onAccount: () -> Unit,
    signedIn: Boolean,
    onStorage: () -> Unit,
    onAppearance: () -> Unit,
    onLanguage: () -> Unit,
    onPrivacy: () -> Unit,
    onAbout: () -> Unit,
    items: List<*>,
    onValueChange: (Any?) -> Unit,
    onSecurity: () -> Unit,
    onNotifications: () -> Unit,
    onFeedback: () -> Unit,
    viewModel: SettingsViewModel,
    pairingViewModel: GlassesPairingViewModel,
    composer: Composer,
    changed: Int,
) = emit(composer) {
    Column(Modifier.fillMaxWidth().testTag("settings.home")) {
        app.ui.TopBar(title = androidx.compose.ui.res.stringResource(R.string.settings_placeholder), onBack = onBack, navigationTag = "settings.home.back")
        if (signedIn) SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_account_title), onClick = onAccount)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_cache_title), onClick = onStorage)
        // Appearance and language have no page of their own: each row opens its menu in place, and a pick goes through
        // the SettingsChangeHandler (as SettingsScreenContent2's sections hold them).
        val changes = remember(viewModel) { SettingsChangeHandler(viewModel) }
        val appearanceMenu = remember { mutableStateOf(false) }
        val languageMenu = remember { mutableStateOf(false) }
        AppearanceSettingsItems(viewModel, appearanceMenu, onAppearance, changes::onAppearanceChange)
        LanguageSettingsItems(viewModel, { onLanguage(); languageMenu.value = !languageMenu.value }, LanguageSetting.entries, languageMenu, changes::onLanguageChange)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_privacy), onClick = onPrivacy)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.account_security_account), onClick = onSecurity)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_notifications_title), onClick = onNotifications)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_feedback), onClick = onFeedback)
        SettingsPageRow(androidx.compose.ui.res.stringResource(R.string.settings_about), onClick = onAbout)
        for (item in items) SettingsPageRow(item.toString(), onClick = { onValueChange(item) })
    }
}

/**
 * The notifications page's system row (under the name the
 * app.benefits.DispatchLambda draws it by): whether the system lets the app post notifications, a tap running [onClick].
 */
@Composable
fun NotificationSystemRow(enabled: Boolean, onClick: () -> Unit) {
    SettingsPageRow(
        label = androidx.compose.ui.res.stringResource(R.string.settings_notifications_system),
        value = androidx.compose.ui.res.stringResource(if (enabled) R.string.settings_notifications_on else R.string.settings_notifications_off),
        tag = "settings.notifications.system",
        onClick = onClick,
    )
}

// ---- The settings rows app.ui3.DispatchAction (kinds 11 to 13) restarts, in its Java call form ----
// (Guesses from their names and their one argument, the tap.)

/** The usage section: its title row; a tap runs [onOpen]. */
fun UsageQuotaSection(changed: Int, composer: Composer, onOpen: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a010b, changed, app.ui3.DispatchAction(changed, 11, onOpen)) {
    settingsSection(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_section_usage_benefits)) {
        UsageQuotaMessage(
            IconGlyph.ArrowRightSLine, androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_section_usage_only),
            testTag = "settings.usage", onClick = onOpen,
        )
    }
}

/** The sign-out row; a tap runs [onSignOut]. */
fun SignOutRow(changed: Int, composer: Composer, onSignOut: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a010c, changed, app.ui3.DispatchAction(changed, 12, onSignOut)) {
    UsageQuotaMessage(
        IconGlyph.LogoutBoxRLine, androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_sign_out),
        testTag = "settings.signOut", onClick = onSignOut,
    )
}

/** The usage card's "View details" text button; a tap runs [onClick]. */
fun UsageViewDetailsButton(changed: Int, composer: Composer, onClick: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a010d, changed, app.ui3.DispatchAction(changed, 13, onClick)) {
    androidx.compose.material3.TextButton(onClick = onClick) {
        Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.realtime_voice_transcript_view_details))
    }
}

// ---- The storage page's clear-all control that app.feedback2.FlagLambda (kind 2) restarts, in its
// Java call form; CacheCleanupPlaceholder draws it. (A guess from its name and arguments: [clearing] while the caches are
// being cleared, [enabled] whether a tap may start it.) ----
fun CacheClearAllButton(clearing: Boolean, enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0003, changed, app.feedback2.FlagLambda(clearing, enabled, onClick, changed, 2)) {
        SettingsPageRow(
            androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_cache_clear),
            tag = "settings.cache.clear",
            onClick = { if (enabled && !clearing) onClick() },
        )
    }

// ---- The settings bars and back controls app.feedback2.ResumeContinuation (kinds 7 to 11)
// restarts, in the Java call form (changed flags and composer first). Guesses from their names and their one argument,
// the back or the tap. ----

/** The settings home's top bar: its title and back ([onBack]). */
fun SettingsTopBar(changed: Int, composer: Composer, onBack: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0017, changed, app.feedback2.ResumeContinuation(changed, 7, onBack)) {
        app.ui.TopBar(title = androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_title), onBack = onBack)
    }

/** The settings icon control: a gear glyph that runs [onClick]. */
fun SettingsIconButton(changed: Int, composer: Composer, onClick: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0018, changed, app.feedback2.ResumeContinuation(changed, 8, onClick)) {
        Box(Modifier.size(36.dp).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
            drawGlyph(IconGlyph.Settings3Line, 20.sp, getThemeLocals().textPrimary)
        }
    }

/** The settings pages' top bar without a title: back ([onBack]) only. */
fun SettingsTopBar2(changed: Int, composer: Composer, onBack: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a0019, changed, app.feedback2.ResumeContinuation(changed, 9, onBack)) {
        app.ui.TopBar(title = "", onBack = onBack)
    }

/** The settings pages' back arrow ([onBack]). */
fun SettingsBackButton(changed: Int, composer: Composer, onBack: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a001a, changed, app.feedback2.ResumeContinuation(changed, 10, onBack)) {
        app.components.BackButton(onBack)
    }

/** The screens' back arrow ([onBack]), the app's BackButton. */
fun BackButton(changed: Int, composer: Composer, onBack: () -> Unit) =
    app.navigation.restartGroup(composer, 0x7f1a001b, changed, app.feedback2.ResumeContinuation(changed, 11, onBack)) {
        app.components.BackButton(onBack)
    }

// ---- The settings row app.feedback2.RequestDispatcher (kind 10) restarts, in the Java call form ----
/** A settings row of [label] with the arrow glyph at its end; a tap runs [onClick]. (A guess from its name.) */
fun ArrowRow(label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a020a, changed, app.feedback2.RequestDispatcher(label, onClick, changed, 10)) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
        }
    }

/**
 * The integrations page's frame that StackNavigationLambda kind 1 draws (written from its call): the
 * top bar with back ([onBack]) and the page's [actions], the [content] under it.
 */
@Composable
fun IntegrationsScreen(onBack: () -> Unit, content: @Composable () -> Unit, actions: @Composable () -> Unit, modifier: Modifier?) {
    Column(modifier ?: Modifier) {
        app.ui.TopBar(
            title = androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.settings_integrations_title),
            onBack = onBack,
            actions = { actions() },
        )
        content()
    }
}

/** The name [mode] shows under in the appearance row and its menu. */
@Composable
fun themeModeLabel(mode: app.diagnostics.ThemeMode): String = androidx.compose.ui.res.stringResource(
    when (mode) {
        app.diagnostics.ThemeMode.SYSTEM -> com.alnevio.mobile.R.string.appearance_system
        app.diagnostics.ThemeMode.LIGHT -> com.alnevio.mobile.R.string.appearance_light
        app.diagnostics.ThemeMode.DARK -> com.alnevio.mobile.R.string.appearance_dark
    }
)
