package app.ui

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.io.Closeable

/**
 * 保存 [baseFrame] 与 [content] 的原始 padding，并在 root 上挂载 WindowInsets 监听与 layout 监听。
 *
 * 在 [close] 时移除两个监听并恢复原始 padding。
 */
class PaddingRestorer(
    private val root: LinearLayout,
    private val baseFrame: FrameLayout,
    private val content: FrameLayout,
) : Closeable {
    // ── 保存的原始 padding ──
    private val savedBasePadding =
        PaddingInsets(
            baseFrame.paddingLeft,
            baseFrame.paddingTop,
            baseFrame.paddingRight,
            baseFrame.paddingBottom,
        )
    /**
     * Both paddings are captured at construction, so close restores the values from before the
     * listeners were attached.
     */
    private val savedContentPadding =
        PaddingInsets(
            content.paddingLeft,
            content.paddingTop,
            content.paddingRight,
            content.paddingBottom,
        )

    /**
     * This holds the latest system-bar insets with bottom forced to 0, and stays null until the
     * first insets dispatch.
     */
    private var pendingPadding: PaddingInsets? = null
    private var closed = false

    // ── Layout listener ──
    private val layoutListener = LayoutChangeListener()

    /**
     * The insets listener must be set before requestApplyInsets, or the dispatch it triggers would
     * be missed.
     */
    init {
        // WindowInsets 监听：记录 systemBars insets 作为待应用的 padding
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            pendingPadding =
                PaddingInsets(
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).left,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).right,
                    0, // bottom = 0
                )
            // The stored padding goes on the base frame; the layout listener asks for the insets
            // again when the root's size changes, so a new size gets it again.
            pendingPadding?.let { baseFrame.setPadding(it.left, it.top, it.right, it.bottom) }
            // Returning insets unconsumed lets child views still receive them.
            insets
        }

        // 注册 layout listener，并请求重新分发 insets
        root.addOnLayoutChangeListener(layoutListener)
        // This forces a dispatch so pendingPadding gets filled even if insets were already applied
        // earlier.
        ViewCompat.requestApplyInsets(root)
    }

    override fun close() {
        // The flag makes close idempotent, so a second call leaves padding and listeners alone.
        if (closed) return
        closed = true
        root.removeOnLayoutChangeListener(layoutListener)
        ViewCompat.setOnApplyWindowInsetsListener(root, null)
        baseFrame.setPadding(
            savedBasePadding.left,
            savedBasePadding.top,
            savedBasePadding.right,
            savedBasePadding.bottom,
        )
        content.setPadding(
            savedContentPadding.left,
            savedContentPadding.top,
            savedContentPadding.right,
            savedContentPadding.bottom,
        )
    }
}
