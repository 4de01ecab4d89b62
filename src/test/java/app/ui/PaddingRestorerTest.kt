package app.ui

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaddingRestorerTest {
    private fun FrameLayout.pads() = listOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

    @Test
    fun systemBarInsetsPadTheBaseFrameUntilClose() {
        val context = RuntimeEnvironment.getApplication()
        val root = LinearLayout(context)
        val base = FrameLayout(context).apply { setPadding(1, 2, 3, 4) }
        val content = FrameLayout(context)
        root.addView(base)
        base.addView(content)
        val restorer = PaddingRestorer(root, base, content)
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 20, 30, 40)).build()
        ViewCompat.dispatchApplyWindowInsets(root, insets)
        assertEquals(listOf(10, 20, 30, 0), base.pads())
        restorer.close()
        assertEquals(listOf(1, 2, 3, 4), base.pads())
    }
}
