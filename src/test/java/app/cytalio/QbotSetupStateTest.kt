package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QbotSetupStateTest {
    @Test
    fun avatarIsSelectableOnlyFromTheListWhileTheSheetIsIdle() {
        val avatars = listOf(QbotAvatar(id = "a1", url = "https://example.invalid/a1.png"))
        val sheet = QbotSetupState(visible = true, avatar = "a1", avatars = avatars)
        assertTrue(sheet.hasSelectableAvatar)
        assertFalse(sheet.copy(avatar = "a2").hasSelectableAvatar)
        // An empty list accepts any avatar id.
        assertTrue(sheet.copy(avatar = "a2", avatars = emptyList()).hasSelectableAvatar)
        assertFalse(sheet.copy(websiteOpening = true).hasSelectableAvatar)
    }
}
