// Kinds 3, 4, 5 and the former default of QbotCallbackHandler (app/cytalio/QbotCallbackHandler.kt): no file
// constructs a QbotCallbackHandler of any kind (ScheduleManager, QbotScheduleViewModel and QbotBillingCoordinator only
// name it as a parameter type, and nothing constructs them), and these read QbotConversationViewModel's
// scheduleManager, scheduleCards, draftController and pageList, which no file declares (the callers of the first three
// disagree on which is the schedule list and which the schedule sheet; pageList is the message window, written against
// another version of QbotItem). Moved here line for line, out of the build; the default now throws.
package app.cytalio

            // Unlike case 4, this also closes the schedule manager before the quote is set.
            3 -> { val item = p1 as QbotQuote
                viewModel.scheduleManager.close()
                viewModel.scheduleCards.dismiss()
                viewModel.draftController.clear()
                viewModel.submissionController.setQuote(item)
                return Unit
            }
            4 -> { val item = p1 as QbotQuote
                viewModel.scheduleCards.dismiss()
                viewModel.draftController.clear()
                viewModel.submissionController.setQuote(item)
                return Unit
            }
            // The string argument is only checked by the cast and then ignored.
            5 -> { p1 as String
                viewModel.scheduleManager.close()
                viewModel.scheduleCards.dismiss()
                return Unit
            }
            else -> {
                // Returns null when the id is not in the page list.
                val id = p1 as String
                return viewModel.pageList.items.get(id) as QbotItem?
            }
