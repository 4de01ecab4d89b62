/*
 * Runs one of several one-argument bodies chosen by caseIndex. Each body casts its argument to the
 * type it needs, so a caller must pair each index with the matching argument type or the cast
 * throws. Most bodies set accessibility semantics from text, two filter a thread list by id, one
 * builds a repository label, and any index outside 0 to 27 tags telemetry attributes.
 */
package app.chat

import app.bridge.StringFormatter
import app.model.ConversationThread
import app.model.GitHubRepositorySelection
import app.telemetry.TechnicalAttributes
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.stateDescription

// Several small lambdas share this class; caseIndex selects the body that runs.
internal class ItemRecord(val text: String, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(cases: Any?): Any? {
        return when (this.caseIndex) {
            // The semantics bodies return Unit; only cases 2, 13 and 14 produce a value the caller
            // can use.
            0 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            1 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            // Passes the repository's full name, the separator " · " and the branch name to the
            // joiner, falling back to text when no branch is selected; repository a/b with no
            // branch and text "none" passes a/b, " · " and "none".
            2 -> {
                cases as GitHubRepositorySelection
                val name = cases.repository.fullName
                val branchName = cases.branch?.name
                StringFormatter.joinWithSeparator(name, " · ", if (branchName != null) branchName else this.text)
            }

            3 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            // Unlike its neighbours, this case sets the pane title rather than the content
            // description.
            4 -> {
                cases as SemanticsPropertyReceiver
                cases.paneTitle = this.text
                Unit
            }

            5 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            6 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            7 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            8 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            9 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            10 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            11 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            12 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            // Returns a new list without every thread whose id equals text, keeping the rest in
            // order; ids [x, y, x] with text x give [y]. The input list is only read, and any
            // element that is not a thread throws at the cast.
            13 -> {
                val rows = cases as List<*>
                val checkedList = ArrayList<Any?>()
                for (item in rows) {
                    if ((item as ConversationThread).id != this.text) {
                        checkedList.add(item)
                    }
                }
                checkedList
            }

            // Same filter as case 13, kept under a separate index.
            14 -> {
                val rows = cases as List<*>
                val checkedList = ArrayList<Any?>()
                for (item in rows) {
                    if ((item as ConversationThread).id != this.text) {
                        checkedList.add(item)
                    }
                }
                checkedList
            }

            15 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            16 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            17 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            18 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            19 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            20 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            21 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            22 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            23 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            // Marks the node as a heading and reports text as its state description instead of a
            // content description; case 26 does the same.
            24 -> {
                cases as SemanticsPropertyReceiver
                cases.heading()
                cases.stateDescription = this.text
                Unit
            }

            25 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            26 -> {
                cases as SemanticsPropertyReceiver
                cases.heading()
                cases.stateDescription = this.text
                Unit
            }

            27 -> {
                cases as SemanticsPropertyReceiver
                cases.contentDescription = this.text
                Unit
            }

            else -> {
                cases as TechnicalAttributes
                cases.putString("runtime_session_id", this.text)
                cases.putString("metric_category", "experience")
                Unit
            }
        }
    }
}
