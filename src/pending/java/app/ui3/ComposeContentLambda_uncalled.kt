// Kinds of ComposeContentLambda that wait on classes or members no built file holds (the built class keeps kind 0,
// the task completion banner; kind 1, the sign-in screen, auth3.SessionManagerApi). Out of the build; moved verbatim.
package app.ui3

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.automation.AutomationMenuStyles
import app.automation.AutomationScreensKt
import app.automation.DismissMenuAction
import app.automation.HistoryRetryAction
import app.automation.RetryListAction
import app.automation.RetryTaskAction
import app.sellerel.TextUnits
import app.cytalio.QbotAvatarKt
import app.cytalio.StateToggleAction
import app.screens.SelleRelSheet
import app.screens.SelectOptionAction
import app.settings.SettingsScreenKt
import app.ui.UiComponents
import app.voice6.VoiceHistoryScreenKt
import androidx.compose.ui.materializeModifier

            /**
             * Runs the sheet content inside a column scope. The scope is only cast, not used, so a
             * non-ColumnScope argument fails before anything is drawn.
             */
            2 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                // This skip test is shared by most branches here. With dirty 16 the mask gives 16,
                // and the body is skipped while composer.skipping is true. With dirty 17 bit 1 is
                // set, the mask gives 17, and the content is composed again.
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The callbacks are passed third slot first: capturedThird is the one-argument
                    // function and capturedSecond the two-argument one, the reverse of their slot
                    // order.
                    SelleRelSheet.Content(
                        capturedFirst as UpdateSelleRel,
                        capturedThird as Function1<*, *>,
                        capturedSecond as Function2<*, *, *>,
                        composer,
                        0,
                    )
                }
            }
            /**
             * The scope argument here is a list position, not a receiver. It indexes capturedFirst
             * below and is the one input whose change is probed.
             */
            3 -> {
                val index = (scope as Number).toInt()
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val session = capturedThird as AvatarSession
                val state = capturedSecond as QbotProfileState
                // The list index is the argument that can change, so its bits are computed from
                // composer.changed(index); the same 0x13 / 18 test below then decides the skip.
                val dirty = if ((changed and 6) == 0) changed or (if (!composer.changed(index)) 2 else 4) else changed
                // With changed 0 and the same index, dirty becomes 2 and the mask gives 2, so the
                // item is composed. Only when the caller also sets bit 16 does dirty reach 18 and
                // allow skipping.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // An index outside the list throws IndexOutOfBoundsException, and an element
                    // that is not a QbotAvatar fails the cast. Both happen before any avatar
                    // content is emitted.
                    val avatar = (capturedFirst as List<*>)[index] as QbotAvatar
                    val url = avatar.url
                    val profile: QbotProfile = state.profile
                    val revision = state.imageRevision
                    // Fraction 0.87f sizes the image to 87 percent of the incoming maximum width
                    // and height.
                    val avatarModifier = modifier.fillMaxSize(0.87f)
                    // The local file is looked up by the avatar URL. A missing entry gives null,
                    // which is passed on to AvatarImage as is.
                    val local = state.avatarFiles.get(avatar.url) as File?
                    composer.startReplaceGroup(-44950222)
                    // The load callback is rebuilt when session, state or avatar is a different
                    // object. Identity, not equality, decides, and the null fourth argument is
                    // passed unchanged.
                    val uploadChanged = composer.changedInstance(session) or composer.changedInstance(state) or composer.changedInstance(avatar)
                    var upload = composer.rememberedValue()
                    if (uploadChanged || upload === empty) {
                        upload = AvatarUploadCoroutine(session, state, avatar, null)
                        composer.updateRememberedValue(upload)
                    }
                    val onLoad = upload as Function2<*, *, *>
                    composer.endReplaceGroup()
                    QbotAvatarKt.AvatarImage(url, profile, revision, avatarModifier, local, onLoad, composer, 3072)
                    // The extra element after the image is emitted only for avatars whose id
                    // equals state.nameDraft; every other item shows the image alone.
                    if (state.nameDraft == avatar.id) {
                        K0.z0_2.b(
                            androidx.compose.foundation.layout.d_2.l(modifier, 20f),
                            ThemeLocals.colors(composer).accent,
                            2f,
                            0L,
                            0,
                            composer,
                            390,
                            24,
                        )
                    }
                }
            }
            4 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val horizontalPadding = 36f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.o(modifier, horizontalPadding, 0f, 2)
                    // All three captures in this branch are cast after the skip test, so a skipped
                    // recomposition never checks their types.
                    val settings = capturedFirst as QbotSettingsState
                    val onRetry = capturedSecond as Function0<*>
                    val helpVisible = capturedThird as MutableState<Any?>
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // Emits one layout node by hand. The node is started, then created on first
                    // insertion or reused otherwise, and then its measure policy, composition
                    // locals, key hash and modifier are written. All of these writes sit between
                    // startReusableNode and the endNode further down, because the Updater calls
                    // apply to the node currently open.
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(paddedModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insertion or when the slot's remembered
                    // value differs from the current compoundKeyHash, so an unchanged position
                    // causes no write.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-851908209)
                    val devices = settings.devices
                    // A null device list counts as not yet loaded and shows no text; only a loaded
                    // but empty list shows the message.
                    if (devices != null && devices.isEmpty()) {
                        androidx.compose.material3.TextKt.b(
                            LocalizedStrings.string(2131887600, arrayOf<Any>(), composer),
                            androidx.compose.foundation.layout.a_2.o(modifier, 0f, 16f, 1),
                            ThemeLocals.colors(composer).secondaryText,
                            TextUnits.sp(14), null, null, null, 0L, null, null, TextUnits.sp(20), 0, false, 0, 0, null,
                            null, composer, 3120, 6, 130032,
                        )
                    }
                    composer.endReplaceGroup()
                    // The loading flag is true only while loading with no list at all. A reload
                    // over an existing list therefore passes false: loadingDevices true with an
                    // empty, non-null devices list gives false.
                    LoadingStates.LoadingRetry(
                        settings.devicesError,
                        settings.loadingDevices && settings.devices == null,
                        "qbot.settings.devices.retry",
                        onRetry,
                        composer,
                        384,
                    )
                    composer.startReplaceGroup(-851894853)
                    // Builds the help text from two localized strings joined by a space. The
                    // second string is wrapped between the call that returns styleIndex and the
                    // later call that takes that index back.
                    val builder = AnnotatedString.Builder()
                    builder.e(LocalizedStrings.string(2131887607, arrayOf<Any>(), composer))
                    builder.e(" ")
                    composer.startReplaceGroup(-851889671)
                    val styleIndex = builder.i(
                        K1.I_2(
                            ThemeLocals.colors(composer).accent, 0L, null, null, null, null, null, 0L, null, null, null,
                            0L, V1.l_2.c, null, 61438,
                        )
                    )
                    // The closing call sits in finally, so it still runs with styleIndex if the
                    // string lookup throws, and the builder's calls stay paired.
                    try {
                        builder.e(LocalizedStrings.string(2131887601, arrayOf<Any>(), composer))
                    } finally {
                        builder.g(styleIndex)
                    }
                    composer.endReplaceGroup()
                    // Groups end in reverse start order: -851889671 closes before the text is
                    // finished, and -851894853 closes right after.
                    val helpText = builder.j()
                    composer.endReplaceGroup()
                    val helpModifier = androidx.compose.ui.platform.a_2.a(
                        androidx.compose.foundation.layout.a_2.q(modifier, 0f, 4f, 0f, 0f, 13),
                        "qbot.settings.help",
                    )
                    val role = Role(0)
                    composer.startReplaceGroup(-851879619)
                    // Built once per slot with no change check. The toggle keeps the helpVisible
                    // state object from the first composition even if a different one is captured
                    // later.
                    var showHelp = composer.rememberedValue()
                    if (showHelp === empty) {
                        showHelp = StateToggleAction(helpVisible, 13)
                        composer.updateRememberedValue(showHelp)
                    }
                    val onHelpClick = showHelp as Function0<*>
                    composer.endReplaceGroup()
                    androidx.compose.material3.TextKt.c(
                        helpText,
                        androidx.compose.foundation.a_2.g(helpModifier, false, null, role, onHelpClick, 3),
                        ThemeLocals.colors(composer).mutedText,
                        TextUnits.sp(12), null, null, 0L, null, TextUnits.sp(17), 0, false, 0, 0, null, null, null,
                        composer, 3072, 6, 261104,
                    )
                    // Closes the column node. Everything emitted since it was started becomes one
                    // of its children, including the empty-list text, the retry row and the help
                    // text.
                    composer.endNode()
                }
            }
            /**
             * The scope is the inner field composable. It is placed inside a weighted box in a
             * row, so the placeholder and the field share one slot.
             */
            5 -> {
                val field = scope as Function2<Any?, Any?, Any?>
                val composer = composerArg as Composer
                var dirty = (changedArg as Number).toInt()
                // This is the same change probe as the sign-in branch: 4 or 2 is added from an
                // identity check of field when the caller left mask 6 clear.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changedInstance(field)) 4 else 2
                }
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    val spacing = Arrangement.spacedBy((8f).dp)
                    val value = capturedFirst as String
                    val supportingText = capturedSecond as String?
                    val placeholder = capturedThird as String
                    // Row children are spaced 8 dp apart and centred vertically; the 54 passed
                    // along with them is forwarded as is.
                    val rowPolicy = rowMeasurePolicy(spacing, centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<Nothing>(composer).set(locals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<Nothing>(composer).set(materialized, setModifier)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Weight 1.0f with fill true lets the box take the row width left over after
                    // any other children.
                    val element = LayoutWeightElement(1.0f, true)
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxModifier = composer.materializeModifier(element)
                    // A second node is started while the row is still open, so the box becomes the
                    // row's child. The two endNode calls at the end close the box first and then
                    // the row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<Nothing>(composer).set(boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        androidx.lifecycle.d0_2.v(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(boxModifier, setModifier)
                    composer.startReplaceGroup(625918328)
                    // The placeholder appears only while value is empty. The integer argument next
                    // to it is 1 without supporting text and 2 with it.
                    if (value.isEmpty()) {
                        val fontSize = TextUnits.sp(16)
                        val lineHeight = TextUnits.sp(22)
                        androidx.compose.material3.TextKt.b(
                            placeholder, null, ThemeLocals.colors(composer).mutedText, fontSize, null, null, null, 0L,
                            null, null, lineHeight, 0, false, if (supportingText == null) 1 else 2, 0, null, null,
                            composer, 3072, 6, 121842,
                        )
                    }
                    composer.endReplaceGroup()
                    // The field is emitted after the placeholder, so inside the box it lies above
                    // it. Only mask 0xe of dirty is passed on: for dirty 18 the field receives 18
                    // and 14 = 2.
                    field.invoke(composer, dirty and 0xe)
                    composer.endNode()
                    composer.endNode()
                }
            }
            /**
             * Builds a scrollable option column for a menu. The menu's testTag decides its height
             * limit and its extra padding.
             */
            6 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                val testTag = capturedFirst as String
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scrollState = com.google.android.gms.internal.measurement.B1.x(composer)
                    // Only the exact tag automation.model takes the model-menu path. Every other
                    // tag gets the fixed 320 limit and 0f in the padding slot.
                    val isModelMenu = testTag == "automation.model"
                    val density = composer.consume(LocalDensity) as Density
                    val insetsHolders: WeakHashMap<*, *> = r0.u0_2.v
                    val statusBars = WindowInsetsHolder.current(composer, 0).g
                    val navigationBars = WindowInsetsHolder.current(composer, 0).c
                    val screenHeight =
                        (composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration) as Configuration).screenHeightDp.toFloat()
                    val topInset = Math.max(statusBars.e().b, navigationBars.e().b)
                    // This is the height in dp left for the model menu: screen height, minus the
                    // sum of the two inset values divided by density, minus 32. An 800 dp screen
                    // with topInset 96, other value 48 and density 3 gives 800 - 144 / 3 - 32 =
                    // 720. The result is raised to at least 48 before use, so a short screen where
                    // this goes negative still passes 48 together with the 480 value.
                    val availableHeight =
                        screenHeight - ((Math.max(statusBars.e().d, navigationBars.e().d) + topInset) / density.density) - 32
                    // the model menu may grow with the screen, other menus stay at a fixed height
                    val maxHeight = if (isModelMenu) {
                        (Yb.a_2.R(Dp(480f), Dp(availableHeight).coerceAtLeast(Dp(48f))) as Dp).a
                    } else {
                        320f
                    }
                    // The fade colour is the background at 55 percent alpha. Because it is a key
                    // of the drawer below, a theme change rebuilds the drawer.
                    val fadeColor = ThemeLocals.colors(composer).background.copy(alpha = 0.55f)
                    val heightModifier = androidx.compose.foundation.layout.d_2.i(modifier, 0f, maxHeight, 1)
                    composer.startReplaceGroup(220180410)
                    // changed compares by equality, so the drawer is rebuilt only when the menu
                    // kind, the scroll state or the fade colour differ from the previous
                    // composition.
                    val drawerChanged = composer.changed(isModelMenu) or composer.changed(scrollState) or composer.changed(fadeColor)
                    var drawer = composer.rememberedValue()
                    if (drawerChanged || drawer === empty) {
                        drawer = ColorBrushDrawer(isModelMenu, scrollState, fadeColor)
                        composer.updateRememberedValue(drawer)
                    }
                    val drawFade = drawer as Function1<*, *>
                    composer.endReplaceGroup()
                    // The chain is built inside out. The height limit comes first, then the draw
                    // call with the drawer, then B1.E with scrollState and 14. Padding arguments
                    // come last, and their third value is 8f only for the model menu.
                    val menuModifier = androidx.compose.foundation.layout.a_2.q(
                        com.google.android.gms.internal.measurement.B1.E(
                            androidx.compose.ui.draw.a_2.c(heightModifier, drawFade),
                            scrollState,
                            14,
                        ),
                        0f,
                        0f,
                        if (isModelMenu) 8f else 0f,
                        0f,
                        11,
                    )
                    composer.startReplaceGroup(220199480)
                    var semantics = composer.rememberedValue()
                    // The semantics block has no keys and is created once per slot.
                    if (semantics === empty) {
                        semantics = MultiCaseLambda(18)
                        composer.updateRememberedValue(semantics)
                    }
                    val semanticsBlock = semantics as Function1<*, *>
                    composer.endReplaceGroup()
                    // The test tag is the menu tag plus .options, for example
                    // automation.model.options.
                    val taggedModifier = androidx.compose.ui.platform.a_2.a(
                        menuModifier.semantics(false, semanticsBlock),
                        testTag + ".options",
                    )
                    val content = capturedSecond as ComposableLambdaImpl
                    val expanded = capturedThird as MutableState<Any?>
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(taggedModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-9561844)
                    var dismiss = composer.rememberedValue()
                    // The dismiss action is built once, with the expanded state captured on first
                    // composition, and is handed to the content as its second argument.
                    if (dismiss === empty) {
                        dismiss = DismissMenuAction(expanded, 0)
                        composer.updateRememberedValue(dismiss)
                    }
                    val onDismiss = dismiss as Function0<*>
                    composer.endReplaceGroup()
                    val contentChanged: Int = 54
                    content.invoke(androidx.compose.foundation.layout.ColumnScope.a, onDismiss, composer, contentChanged)
                    composer.endNode()
                }
            }
            /**
             * viewModel and source are cast before the skip test, so a wrong type in those slots
             * fails even on skipped recompositions. message is cast only when composing.
             */
            7 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                val viewModel = capturedSecond as AutomationViewModel2
                val source = capturedThird as AutomationSource2
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val message = capturedFirst as String
                    composer.startReplaceGroup(773625184)
                    // The view model is compared by identity and the source by equality; a
                    // difference in either one rebuilds the retry action.
                    val retryChanged = composer.changedInstance(viewModel) or composer.changed(source)
                    var retry = composer.rememberedValue()
                    if (retryChanged || retry === empty) {
                        retry = RetryListAction(viewModel, source, 0)
                        composer.updateRememberedValue(retry)
                    }
                    val onRetry = retry as Function0<*>
                    composer.endReplaceGroup()
                    // Locale.ROOT keeps the lowercase name independent of the device language. A
                    // constant named ALL_ITEMS would give the tag automation.listError.all_items.
                    val sourceName = source.name.lowercase(Locale.ROOT)
                    AutomationScreensKt.ErrorCard(0, composer, message, "automation.listError." + sourceName, onRetry)
                }
            }
            /**
             * Emits one menu row per AutomationFilter constant in declaration order. The row whose
             * constant equals state.statusFilter is marked selected.
             */
            8 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = capturedFirst as AutomationUiState
                    val viewModel = capturedSecond as AutomationViewModel2
                    val expanded = capturedThird as MutableState<Any?>
                    for (selection in AutomationFilter.entries) {
                        val label = com.google.android.gms.internal.measurement.W1_2.j(selection, composer)
                        val selected = state.statusFilter == selection
                        val selectionName = selection.name.lowercase(Locale.ROOT)
                        val key = "automation.filter.status." + selectionName
                        val rowStyle: MenuRowStyle = AutomationMenuStyles.statusRow
                        // The same group key is opened once per loop pass. The slots line up
                        // because the loop walks the fixed entries in the same order and count
                        // each time.
                        composer.startReplaceGroup(1530078229)
                        // The select action is keyed only on the view model (by identity) and the
                        // filter (by equality). expanded is captured when the action is created
                        // and is not compared.
                        val selectChanged = composer.changedInstance(viewModel) or composer.changed(selection)
                        var select = composer.rememberedValue()
                        if (selectChanged || select === empty) {
                            select = ActionLambda4(viewModel, selection, expanded, 23)
                            composer.updateRememberedValue(select)
                        }
                        val onSelect = select as Function0<*>
                        composer.endReplaceGroup()
                        UiComponents.MenuItem(
                            label, null, selected, onSelect, null, 0, false, false, false, false, key, rowStyle,
                            composer, 48, 6, 1008,
                        )
                    }
                }
            }
            9 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                val task = capturedThird as AutomationTask
                val viewModel = capturedSecond as AutomationViewModel2
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val message = capturedFirst as String
                    composer.startReplaceGroup(-1038218400)
                    // The retry action is rebuilt when either the view model or the task object
                    // changes identity.
                    val retryChanged = composer.changedInstance(viewModel) or composer.changedInstance(task)
                    var retry = composer.rememberedValue()
                    if (retryChanged || retry === empty) {
                        retry = RetryTaskAction(viewModel, task, 0)
                        composer.updateRememberedValue(retry)
                    }
                    val onRetry = retry as Function0<*>
                    composer.endReplaceGroup()
                    // Unlike the list error card, this one uses the fixed tag automation.error and
                    // passes 384 as its first argument.
                    AutomationScreensKt.ErrorCard(384, composer, message, "automation.error", onRetry)
                }
            }
            10 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val state = capturedFirst as AutomationUiState
                    val viewModel = capturedSecond as AutomationViewModel2
                    // The task comes from the third slot and is passed ahead of state and view
                    // model.
                    AutomationScreensKt.TaskOverview(0, composer, capturedThird as AutomationTask, state, viewModel)
                }
            }
            /**
             * History section: a title, an optional error card, then the run list, the empty
             * message or nothing, all in an 8 dp spaced column.
             */
            11 -> {
                scope as LazyItemScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spacing = Arrangement.spacedBy((8f).dp)
                    val state = capturedFirst as AutomationUiState
                    val viewModel = capturedSecond as AutomationViewModel2
                    val onOpenRun = capturedThird as Function1<*, *>
                    val columnPolicy = columnMeasurePolicy(spacing, Alignment.Start, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        androidx.lifecycle.d0_2.v(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    AutomationScreensKt.SectionTitle(
                        LocalizedStrings.string(2131886379, arrayOf<Any>(), composer),
                        false,
                        composer,
                        0,
                        2,
                    )
                    val error = state.error
                    composer.startReplaceGroup(-1038092346)
                    // The error card does not depend on the run list, so an error with existing
                    // runs shows both.
                    if (error != null) {
                        composer.startReplaceGroup(1842368333)
                        val retryChanged = composer.changedInstance(viewModel)
                        var retry = composer.rememberedValue()
                        if (retryChanged || retry === empty) {
                            retry = HistoryRetryAction(viewModel, 1)
                            composer.updateRememberedValue(retry)
                        }
                        val onRetry = retry as Function0<*>
                        composer.endReplaceGroup()
                        AutomationScreensKt.ErrorCard(384, composer, error, "automation.historyError", onRetry)
                    }
                    composer.endReplaceGroup()
                    // There are three exclusive outcomes, each with its own group key, so
                    // switching between them replaces the previous content. With runs empty,
                    // runsLoaded true, runsLoading false, runsHasMore false and error null,
                    // EmptyHistory is shown. With runsHasMore true instead, the last, empty group
                    // is taken.
                    if (state.runs.isNotEmpty()) {
                        composer.startReplaceGroup(-2115960460)
                        // The card content lambda is remembered under its own key, with state,
                        // onOpenRun and 1 captured.
                        AutomationScreensKt.HistoryCard(
                            androidx.compose.ui.platform.a_2.a(modifier, "automation.historyCard"),
                            null,
                            rememberComposableLambda(-1022854805, true, CardContentLambda(state, onOpenRun, 1)),
                            composer,
                            390,
                            2,
                        )
                        composer.endReplaceGroup()
                    } else if (state.runsLoaded && !state.runsLoading && !state.runsHasMore && state.error == null) {
                        composer.startReplaceGroup(-2115501815)
                        AutomationScreensKt.EmptyHistory(0, composer)
                        composer.endReplaceGroup()
                    } else {
                        // An empty group keeps the group structure stable while history is
                        // loading, is not yet loaded, has more pages or has an error.
                        composer.startReplaceGroup(-2115440311)
                        composer.endReplaceGroup()
                    }
                    // Closes the column node after whichever outcome ran.
                    composer.endNode()
                }
            }
            /**
             * Box-scoped branch that hands the three captures to the composer bar in slot order.
             */
            12 -> {
                scope as BoxScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    VoiceHistoryScreenKt.ComposerBar(
                        capturedFirst as VoiceHistoryDetailVoice,
                        capturedSecond as VoiceHistoryComposerGate,
                        capturedThird as MutableState<Any?>,
                        composer,
                        0,
                    )
                }
            }
            /**
             * Theme picker: one row per ThemeMode constant. A row is selected when its mode equals
             * the current one and is tagged settings.appearanceOption plus the lowercase name.
             */
            13 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val current = capturedFirst as ThemeMode
                    val onSelect = capturedThird as Function1<*, *>
                    val expanded = capturedSecond as MutableState<Any?>
                    for (themeMode in ThemeMode.entries) {
                        val label = SettingsScreenKt.themeModeLabel(themeMode, composer)
                        val selected = themeMode == current
                        val modeName = themeMode.name.lowercase(Locale.ROOT)
                        val key = "settings.appearanceOption." + modeName
                        composer.startReplaceGroup(-1465608278)
                        // The action is rebuilt when onSelect or the mode differ by equality.
                        // expanded, taken from the second slot, is captured but never compared.
                        val selectChanged = composer.changed(onSelect) or composer.changed(themeMode)
                        var select = composer.rememberedValue()
                        if (selectChanged || select === empty) {
                            // Built from the callback, the mode, the expanded state and 6; the
                            // language branch builds the same action type with 7 instead.
                            select = SelectOptionAction(onSelect, themeMode, expanded, 6)
                            composer.updateRememberedValue(select)
                        }
                        val onClick = select as Function0<*>
                        composer.endReplaceGroup()
                        UiComponents.MenuItem(
                            label, null, selected, onClick, null, 0, false, false, false, false, key, null,
                            composer, 48, 0, 6128,
                        )
                    }
                }
            }
            else -> {
                // Every caseIndex not matched by an earlier branch, negatives included, lands here
                // and renders the language picker.
                scope as ColumnScope
                val composer = composerArg as Composer
                val dirty = (changedArg as Number).toInt()
                if ((dirty and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val current = capturedFirst as AppLanguage
                    val onSelect = capturedThird as Function1<*, *>
                    val expanded = capturedSecond as MutableState<Any?>
                    for (language in AppLanguage.entries) {
                        val label = SettingsScreenKt.languageLabel(language, composer)
                        val selected = language == current
                        val languageName = language.name.lowercase(Locale.ROOT)
                        val key = "settings.languageOption." + languageName
                        composer.startReplaceGroup(-971064641)
                        val selectChanged = composer.changed(onSelect) or composer.changed(language)
                        var select = composer.rememberedValue()
                        if (selectChanged || select === empty) {
                            select = SelectOptionAction(onSelect, language, expanded, 7)
                            composer.updateRememberedValue(select)
                        }
                        val onClick = select as Function0<*>
                        composer.endReplaceGroup()
                        // Same MenuItem call as the theme picker: a null row style, the same flag
                        // values, and the tag settings.languageOption plus the lowercase name.
                        UiComponents.MenuItem(
                            label, null, selected, onClick, null, 0, false, false, false, false, key, null,
                            composer, 48, 0, 6128,
                        )
                    }
                }
            }
