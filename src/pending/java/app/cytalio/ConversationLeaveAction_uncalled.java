// Lines of ConversationLeaveAction's leave (app/cytalio/ConversationLeaveAction.java, its default mode) that reset
// QbotConversationViewModel's activeItem, pendingCards, cardQueue, attachmentCache, scheduleManager, scheduleCards
// and visibilityState: no file declares these members (their other callers disagree on their shapes, and their
// scrambled calls l, e, c, b, d name members of classes no file holds), and no file constructs the QbotCallbackHandler
// that alone builds this action. Moved here line for line, in their order, out of the build; the leave resets
// what the view model holds.
package app.cytalio;

                qbotConversationViewModel2.activeItem.l(null);
                qbotConversationViewModel2.pendingCards.e();
                    qbotConversationViewModel2.cardQueue.c();
                    qbotConversationViewModel2.attachmentCache.b();
                    QbotScheduleViewModel qbotScheduleViewModel = qbotConversationViewModel2.scheduleManager;
                    qbotScheduleViewModel.dismiss();
                    qbotScheduleViewModel.attachSession(null);
                    qbotConversationViewModel2.scheduleCards.d();
                    qbotConversationViewModel2.visibilityState.a.setValue(null);
