@file:JvmName("TaskItemsKt")

package app.chat

import androidx.compose.runtime.Composer

// DispatchingComposeLambda kinds 2 and 3 restart these, in the Java call form; each is
// the markdown block's row (MarkdownUtils.MarkdownText), selectable when [selectable].

/** A task-list item behind its check mark. */
internal fun TaskItemRow(item: TaskItem2, selectable: Boolean, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0c, changed, app.cytalio.DispatchingComposeLambda(item, selectable, changed, 2)) {
        MarkdownUtils.MarkdownText(item, selectable = selectable)
    }

/** A bullet item behind its marker. */
internal fun BulletRow(bullet: Bullet, selectable: Boolean, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0d, changed, app.cytalio.DispatchingComposeLambda(bullet, selectable, changed, 3)) {
        MarkdownUtils.MarkdownText(bullet, selectable = selectable)
    }
