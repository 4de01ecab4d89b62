// Kinds of ArtifactListContent (app/cytalio/ArtifactListContent.kt) that no file constructs: kind 1 (the project
// picker's rows, built only in the uncalled app/chat/LazyColumnContent_uncalled.kt) and the former default (the
// environment picker's rows; no file builds any kind but 0, 1 and 2), over app.actions.ItemClickAction and
// app.chat's drawLabeledItem and environmentKey, which stand in no file; moved here line for line with the imports
// only they use, out of the build. The default now throws.
package app.cytalio

import app.actions.ItemClickAction
import app.chat.EnvironmentSummaryCard
import app.chat.drawLabeledItem
import app.chat.environmentKey
import app.model.IdeProject
import app.model.RemoteEnvironment

            1 -> {
                val onSelect = callback as (IdeProject) -> Unit
                val project = items[index] as IdeProject
                val selectionPath = extra as String
                // A project is marked current when its path equals the selection path passed as
                // extra.
                val isSelected = project.path == selectionPath

                val click = remember(onSelect, project) { ItemClickAction(onSelect, project, false, 4) }

                EnvironmentSummaryCard(
                    project = project,
                    isCurrent = isSelected,
                    onClick = click
                )
            }
            else -> {
                val onSelect = callback as (RemoteEnvironment) -> Unit
                val environment = items[index] as RemoteEnvironment
                val titleText = environment.displayName
                val myKey = environmentKey(environment)
                val selected = extra as RemoteEnvironment?
                val isMe = myKey == selected?.let { environmentKey(it) }
                val showsNotif = environment.isOffline

                // Remembered per callback and environment so recomposition does not allocate a new
                // click action.
                val onItemClick = remember(onSelect, environment) { ItemClickAction(onSelect, environment, false, 7) }

                drawLabeledItem(
                    titleText,
                    true,
                    isMe,
                    showsNotif,
                    onItemClick
                )
            }
