/*
 * Composable content for four cases chosen by kind: an item's attachments and notice, a
 * conversation mode's byte image, a device-type glyph, and the automation home group row. The
 * untyped item field is cast to the type its case needs, and expanded changes what each case
 * shows. Every case skips drawing when the changed flags and the composer allow it.
 */
package app.cytalio;

import java.util.Iterator;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import app.chat.AutomationHomeSection;
import app.chat.ByteImageComposable;
import app.chat.DeviceScreens;
import app.chat.TaskListKt;
import app.diagnostics.LocalizedStrings;
import app.sellerel.AgentUiUtils;
import app.model.ConversationMode;
import app.ui.GlyphIcons;
import app.ui.IconGlyph;
import app.ui.SettingsTheme;
import app.ui.ThemeLocals;
import com.alnevio.mobile.features.qbot.QbotAttachment;
import com.alnevio.mobile.features.qbot.QbotItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QbotItemContent2 implements Function2 {
    /**
     * 0 draws the item notice, 1 the mode image and 2 the device glyph; any other value draws the
     * home group row.
     */
    public final int kind;
    public final boolean expanded;
    /**
     * Must match kind: a QbotItem for 0, a ConversationMode for 1, a String for 2 and an
     * AutomationHomeSection otherwise. A mismatch throws ClassCastException in invoke.
     */
    public final Object item;

    /**
     * Shortcut that makes kind 0 with a QbotItem.
     */
    public QbotItemContent2(QbotItem qbotItem, boolean z) {
        kind = 0;
        expanded = z;
        item = qbotItem;
    }

    public QbotItemContent2(Object obj, boolean z, int kind) {
        this.kind = kind;
        this.item = obj;
        this.expanded = z;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                QbotItem qbotItem = (QbotItem) item;
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The loop's output varies in length with expanded and with the attachment
                    // count, so it sits in its own replaceable group ahead of the notice.
                    composer.startReplaceGroup(-1358323573);
                    // Attachments show only while collapsed; the notice below is drawn in both
                    // states.
                    if (!expanded) {
                        Iterator iterator = qbotItem.getSummary().getAttachments().iterator();
                        while (iterator.hasNext()) {
                            QbotMessageUi.AttachmentItem((QbotAttachment) iterator.next(), composer, 0);
                        }
                    }
                    composer.endReplaceGroup();
                    QbotMessageUi.ItemNotice(qbotItem, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ConversationMode mode = (ConversationMode) item;
                    // A null mode fails with IllegalArgumentException instead of reaching the
                    // image lookup.
                    if (mode == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    } else {
                        ByteImageComposable.renderByteImage(0, composer,
                                ByteImageComposable.resolveByteImage(mode, composer), expanded);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    IconGlyph glyph = DeviceScreens.INSTANCE.lineForDeviceType((java.lang.String) item, false);
                    // The glyph size is packed from 20.
                    long size = AgentUiUtils.packIntSize(20);
                    long color;
                    // Each color branch opens a group with its own key, so flipping expanded
                    // replaces the group instead of mixing slots from the two branches.
                    if (expanded) {
                        composer.startReplaceGroup(-200075686);
                        color = SettingsTheme.expandedColor(composer);
                    } else {
                        composer.startReplaceGroup(-200074500);
                        color = SettingsTheme.collapsedColor(composer);
                    }
                    composer.endReplaceGroup();
                    GlyphIcons.drawGlyph(glyph, size, color, null, composer, 48, 8);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The title comes from a string resource looked up in the current composition.
                    java.lang.String title = LocalizedStrings.getLocalizedString(2131886489, new Object[0], composer);
                    long labelColor = ThemeLocals.getThemeLocals(composer).textPrimary;
                    AutomationHomeSection homeSection = (AutomationHomeSection) item;
                    Function0 actionCallback = homeSection.getToggle();

                    // The row gets expanded as passed and also the inverse of the section's
                    // collapsed flag. The section's toggle is passed as the row's action.
                    boolean z = !homeSection.getCollapsed();
                    Modifier testTag = TestTagKt.testTag(Modifier.Companion, "automation.homeGroup");
                    TaskListKt.renderSettingRow(title, labelColor, actionCallback, testTag, null, null, expanded, z, composer, 3072, 48);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
