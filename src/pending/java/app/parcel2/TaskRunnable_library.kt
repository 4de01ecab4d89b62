// Copies of libraries' internals that R8 merged into TaskRunnable; the libraries' own classes do this work, and no
// project file constructs these kinds. Out of the build (listed in repeats.txt). Kinds 0 and 1: Play services
// measurement's trigger registration; 3: a drawable-state view's pending refresh; 4: appcompat Toolbar's overflow
// menu runnable; 5, 6, 7: recyclerview's fast-scroller fade, item-animator run and staggered-grid gap check; 8 (with
// readInvalidatedTableIds): Room's InvalidationTracker refresh; 9: Play services' WakeLock timeout; 10: a synchronized
// releaser; 11: media3's ProgressiveMediaPeriod release; 12: the UT SDK's TrackerFrameLayout trace; 13: core's
// AutoScrollHelper animation; 14: an observer registry's sync pass; 16: xcrash's
// FileManager maintenance.
package app.parcel2

import android.animation.ValueAnimator
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.chat.DispatchRunnable
import app.collections.ColumnList
import app.db.RuntimeState
import app.extract.ExtractorHandle
import app.list.AnimatorHolder
import app.list.ChangeRunnable
import app.list.HolderItem
import app.list.HolderItemFade
import app.list.ListItemHolder
import app.list.PendingAnimatorListener
import app.list.PendingChanges
import app.loader.ReleaseCallback
import app.util7.Log2
import app.observe.ObserverRegistry
import app.observe.SyncObserver
import app.power.WakeLockHolder
import app.query.SimpleSqlStatement
import app.diagnostics.ActionReceiver
import app.release.Releasable
import app.release.SafeReleaser
import app.scroll.ScrollTask
import app.source.ProgressivePeriod
import app.tracking.MediaTracker
import app.support.AppUtils
import app.view.ViewCompatHolder
import java.util.ArrayList

internal class TaskRunnableLibraryCopies(val kind: Int, val target: Any?) : Runnable {
    /**
     * Walks by index under the registry lock and re-reads the size on every pass. Only
     * SyncObserver entries are called.
     */
    private fun notifySyncObservers() {
        val registry = target as ObserverRegistry
        synchronized(registry.lock) {
            var i = 0
            while (i < registry.observers.size) {
                val observer = registry.observers[i]
                if (observer is SyncObserver) {
                    observer.sync()
                }
                i = i + 1
            }
        }
    }

    /**
     * Reads the ids of invalidated tables and resets their flags when any were found.
     */
    fun readInvalidatedTableIds(): ColumnList {
        target as RuntimeState
        val columnList = ColumnList()
        val cursor = target.database.query(SimpleSqlStatement("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"))
        cursor.use {
            while (it.moveToNext()) {
                columnList.add(it.getInt(0))
            }
        }
        val keepIfNonEmpty = AppUtils.keepIfNonEmpty(columnList)
        if (keepIfNonEmpty.items.isEmpty()) {
            return keepIfNonEmpty
        }
        // Both checks throw IllegalStateException or IllegalArgumentException. Kind 8 catches the
        // first, but a rethrown second would escape with the read lock already released.
        check(target.cleanupStatement != null) { "Required value was null." }
        val statement = requireNotNull(target.cleanupStatement) { "Required value was null." }
        statement.execute()
        return keepIfNonEmpty
    }
    override fun run() {
        when (kind) {
            0 -> {
                val service = target as AppService
                val eligibility = service.eligibility
                val triggers = service.triggers
                AppService.prepare(eligibility)
                eligibility.refresh()
                // Only a count of exactly 1 registers triggers. Any other value, including 0 or
                // more than 1, just logs a warning.
                if (eligibility.count == 1L) {
                    AppService.ensureActive(triggers)
                    triggers.refresh()
                    val pending = triggers.pendingWork
                    if (pending != null) {
                        pending.clear()
                    }
                    AppService.ensureActive(triggers)
                    val task = ArtifactType(triggers, 3)
                    Thread(task).start()
                } else {
                    val logs = service.logs
                    AppService.ensureEligible(logs)
                    logs.logger.warn("registerTrigger called but app not eligible")
                }
            }
            1 -> {
                val service = (target as ActionReceiver).target as AppService
                AppService.ensureReady(service.triggerScheduler)
                service.triggerScheduler.put(AuthUiState.TRIGGER_DELAY.get(null) as Long)
            }
            3 -> {
                val view = target as StateView
                view.pendingTask = null;
                view.drawableStateChanged()
            }
            4 -> {
                val toolbar = target as Toolbar
                toolbar.u()
            }
            5 -> {
                val holder = target as AnimatorHolder
                val animator: ValueAnimator? = holder.animator
                val state = holder.state
                // Only states 1 and 2 fade out, and state 1 cancels the running animation first.
                // In state 2 the animator must already exist or the non-null assertion throws. The
                // fade starts from the current value, so a half-shown item does not jump.
                if (state != 1) {
                    if (state != 2) {
                        return
                    }
                } else {
                    animator!!.cancel()
                }
                holder.state = 3
                animator!!.setFloatValues(animator.animatedValue as Float, 0.0f)
                animator.duration = 500
                animator.start()
            }
            6 -> {
                val recyclerView = target as RecyclerView
                val itemAnimator = recyclerView.J
                if (itemAnimator != null) {
                    val pending = itemAnimator as PendingChanges
                    val duration = pending.removeDuration
                    val removals = pending.pendingRemovals
                    val removalsEmpty = removals.isEmpty()
                    val moves = pending.pendingMoves
                    val movesEmpty = moves.isEmpty()
                    val changeItems = pending.pendingChanges
                    val changesEmpty = changeItems.isEmpty()
                    val additions = pending.pendingAdditions
                    val additionsEmpty = additions.isEmpty()
                    // Removals start at once. Moves and changes wait one removeDuration when there
                    // were removals. Each group is copied before its pending list is cleared, so
                    // the posted task keeps its own snapshot.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        val iterator = removals.iterator()
                        while (iterator.hasNext()) {
                            val holder = iterator.next() as ListItemHolder
                            val view = holder.itemView
                            val animate = view.animate()
                            pending.removeAnimations.add(holder)
                            animate.setDuration(duration).alpha(0.0f).setListener(PendingAnimatorListener(pending, holder, animate, view)).start()
                        }
                        removals.clear()
                        if (!movesEmpty) {
                            val arrayList = ArrayList(moves)
                            pending.movesList.add(arrayList)
                            moves.clear()
                            val moveTask = ChangeRunnable(pending, arrayList, 0)
                            if (!removalsEmpty) {
                                val view: View = (arrayList.get(0) as HolderItem).holder.itemView
                                val animatorMap = ViewCompatHolder.viewAnimators
                                view.postOnAnimationDelayed(moveTask, duration)
                            } else {
                                moveTask.run()
                            }
                        }
                        if (!changesEmpty) {
                            val arrayList2 = ArrayList(changeItems)
                            pending.changesList.add(arrayList2)
                            changeItems.clear()
                            val changeTask = DispatchRunnable(pending, arrayList2, false, 24)
                            if (!removalsEmpty) {
                                val view: View = (arrayList2.get(0) as HolderItemFade).holder.itemView
                                val animatorMap = ViewCompatHolder.viewAnimators
                                view.postOnAnimationDelayed(changeTask, duration)
                            } else {
                                changeTask.run()
                            }
                        }
                        if (!additionsEmpty) {
                            val arrayList3 = ArrayList(additions)
                            pending.additionsList.add(arrayList3)
                            additions.clear()
                            val addTask = ChangeRunnable(pending, arrayList3, 1)
                            // Additions wait for the longest of moves and changes, plus the
                            // removal delay. For example, removeDuration 120, moveDuration 250 and
                            // changeDuration 200 post additions at 250 + 120 = 370 ms.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                addTask.run()
                            } else {
                                val delay = if (removalsEmpty) 0L else duration
                                val totalDelay = maxOf(if (!movesEmpty) pending.moveDuration else 0L, if (!changesEmpty) pending.changeDuration else 0L) + delay
                                val view: View = (arrayList3.get(0) as ListItemHolder).itemView
                                val animatorMap = ViewCompatHolder.viewAnimators
                                view.postOnAnimationDelayed(addTask, totalDelay)
                            }
                        }
                    }
                }
                // Cleared even when there is no item animator, so the next dispatch is not
                // blocked.
                recyclerView.i1 = false
            }
            7 -> {
                val layoutManager = target as StaggeredGridLayoutManager
                layoutManager.t0()
            }
            8 -> {
                val tracker = target as RuntimeState
                // The read lock keeps the database from closing during the check. It is released
                // in finally before observers are called, so observer code never runs under it.
                val lock = tracker.database.closeLock.readLock()
                lock.lock()
                val tableIds: Set<Int>
                try {
                    // compareAndSet lets only one run consume a pending refresh. If the caller
                    // already holds a transaction, this run returns after the flag was cleared and
                    // does not retry.
                    if (tracker.ensureInitialized() && tracker.pendingRefresh.compareAndSet(true, false)) {
                        if (tracker.database.openHelper().writableDatabase().inTransaction()) {
                            return
                        }
                        val db = tracker.database.openHelper().writableDatabase()
                        db.beginTransaction()
                        try {
                            tableIds = readInvalidatedTableIds()
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    return
                } catch (e2: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2)
                    return
                } finally {
                    lock.unlock()
                }
                // tableIds is always assigned here, because every other path above returns.
                if (!tableIds.isEmpty()) {
                    val tracker = target as RuntimeState
                    // Observers are notified only when some table changed. The map lock is held
                    // throughout, so observers added concurrently wait.
                    synchronized(tracker.observers) {
                        for (entry in tracker.observers) {
                            entry.value.onInvalidated(tableIds)
                        }
                    }
                }
            }
            9 -> {
                val wakeLock = target as WakeLockHolder
                synchronized(wakeLock.lock!!) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", "${wakeLock.tag} ** IS FORCE-RELEASED ON TIMEOUT **")
                        wakeLock.release()
                        // If the lock is still held after one release, as with a reference-counted
                        // lock, the count is forced to 1 and another timeout is scheduled.
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1
                            wakeLock.scheduleRelease()
                        }
                    }
                }
            }
            10 -> {
                val releaser = target as SafeReleaser
                synchronized(releaser.lock) {
                    (releaser.delegate as Releasable).close()
                }
            }
            11 -> {
                val period = (target as ReleaseCallback) as ProgressivePeriod
                val queues = period.sampleQueues
                // Each queue is reset and its session released and detached before the extractor
                // is disposed. The input is cleared even when there was no extractor.
                for (queue in queues) {
                    queue.reset(true)
                    val session = queue.session
                    if (session != null) {
                        session.onStart(queue.eventDispatcher)
                        queue.session = null
                        queue.format = null
                    }
                }
                val holder = period.extractorHolder
                val extractor = holder.extractor as ExtractorHandle?
                if (extractor != null) {
                    extractor.dispose()
                    holder.extractor = null
                }
                holder.input = null
            }
            12 -> {
                Log2.debug("TrackerFrameLayout", "=====traceTask=====")
                val tracker = target as MediaTracker
                tracker.notifyProgress(0, true)
            }
            13 -> {
                val task = target as ScrollTask
                val view = task.view
                val scroller = task.scroller
                if (task.running) {
                    // A pending reset restarts the ramp from now with no stop time, so the timeout
                    // check below cannot end it at once.
                    if (task.resetPending) {
                        task.resetPending = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.lastTime = now
                        scroller.stopValue = 0.5f
                    }
                    // Keeps running while no stop is set, or until rampDownDuration has passed
                    // after stopTime.
                    if (scroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDownDuration) {
                        if (task.canScroll()) {
                            if (task.cancelPending) {
                                task.cancelPending = false
                                val uptimeMillis = SystemClock.uptimeMillis()
                                // Action 3 is ACTION_CANCEL. It is sent once so the view drops any
                                // touch gesture in progress while it is scrolled programmatically.
                                val obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                                view.onTouchEvent(obtain)
                                obtain.recycle()
                            }
                            if (scroller.lastTime == 0L) {
                                throw RuntimeException("Cannot compute scroll delta before calling start()")
                            }
                            val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                            val value = scroller.interpolate(currentAnimationTimeMillis)
                            val elapsed = currentAnimationTimeMillis - scroller.lastTime
                            scroller.lastTime = currentAnimationTimeMillis
                            // 4v(1 - v) rises from 0 to a peak of 1 at v = 0.5. With v = 0.5,
                            // elapsed 16 ms and velocity 2, the list scrolls by 32. The result is
                            // truncated toward zero.
                            val time = ((value * -4.0f * value + 4.0f * value) * elapsed * scroller.velocity).toInt()
                            task.listView.scrollListBy(time)
                            val animatorMap = ViewCompatHolder.viewAnimators
                            // Reposts itself every animation frame until running is cleared, so
                            // that flag is the only way to stop the loop.
                            view.postOnAnimation(this)
                        } else {
                            task.running = false
                        }
                    } else {
                        task.running = false
                    }
                }
            }
            14 -> notifySyncObservers()
            // 16 (TaskRunnable's else): xcrash's FileManager maintenance (its package-private FileManager$1).
            16 -> (target as xcrash.g_2).c()
        }
    }
}
