/*
 * Holds a case selector and eight untyped captured values, and acts as a no-argument function.
 * invoke casts those values back to their concrete types for the selected case and runs that
 * branch. Only case 0 is handled here. Case 0 closes the camera prompt and logs the choice. If an
 * attachment slot remains, it launches the camera result launcher when CAMERA permission is
 * granted and otherwise raises the permission-denied flag. Any other caseIndex throws
 * IllegalArgumentException.
 */
package app.feedback2

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Runs one of several UI actions; [caseIndex] selects which one and how the captured values are read. */
class ActionDispatcher(
  val caseIndex: Int,
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val fourth: Any?,
  val fifth: Any?,
  val sixth: Any?,
  val seventh: Any?,
  val eighth: Any?,
) : () -> Any {
  /**
   * Fixes caseIndex to 0 and keeps the argument order, so each parameter lands in the same-named
   * field that case 0 casts back.
   */
  internal constructor(
    first: FeedbackViewModel,
    second: android.content.Context,
    third: MutableState<Boolean>,
    fourth: MutableState<FeedbackUiState>,
    fifth: ActivityResultLauncher<Void?>,
    sixth: String,
    seventh: String,
    eighth: MutableState<Boolean>,
  ) : this(0, first, second, third, fourth, fifth, sixth, seventh, eighth)

  /**
   * Takes caseIndex last and reorders the tail: its fifth argument goes to field sixth, sixth to
   * eighth, seventh to fifth, and eighth to seventh. For example, a String passed fifth is read by
   * a branch as sixth.
   */
  constructor(
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    fifth: String?,
    sixth: Any?,
    seventh: Any?,
    eighth: Any?,
    caseIndex: Int,
  ) : this(caseIndex, first, second, third, fourth, seventh, fifth, eighth, sixth)

  // The constructors of cases 2, 3, 5, 6, 7, 8 and 9, which no built file calls, wait in ActionDispatcher_uncalled.kt.

  override fun invoke(): Any {
    val unit = Unit
    when (caseIndex) {
      0 -> {
        val entry = first as FeedbackViewModel
        val context = second as android.content.Context
        val showCamera = third as MutableState<Boolean>
        // The field holds a MutableState, but only its value is read, so the State view is enough.
        val permissionState = fourth as State<FeedbackUiState>
        val launcher = fifth as ActivityResultLauncher<Void?>
        val failedMessage = sixth as String
        val unavailableMessage = seventh as String
        val permissionDenied = eighth as MutableState<Boolean>
        // The prompt is hidden and the choice logged before any check, so both happen even when no
        // slot remains or permission is missing.
        showCamera.value = false
        entry.logImageSourceOptionSelected("take_photo")
        // With no remaining attachment slot, nothing else happens: there is no launch and the
        // denied flag stays as it was.
        if (permissionState.value.hasRemainingAttachmentSlots) {
          if (androidx.core.content.ContextCompat.checkSelfPermission(
              context,
              android.Manifest.permission.CAMERA,
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
          ) {
            try {
              launcher.launch(null)
            } catch (e: SecurityException) {
              entry.updateMessage(failedMessage)
            } catch (e: Exception) {
              entry.updateMessage(unavailableMessage)
            }
          } else {
            permissionDenied.value = true
          }
        }
        return unit
      }

      // Cases 1-9 are built by no file that is built: they wait in ActionDispatcher_uncalled.kt beside this file.
      else -> throw IllegalArgumentException("no case " + caseIndex)
    }
  }
}
