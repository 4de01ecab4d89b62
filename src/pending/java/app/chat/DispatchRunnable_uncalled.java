// Moved line for line from DispatchRunnable.java: kind 3, over Compose's internal text field
// state (G0.B0_2, its handler field f swapped back to the previous Function4), which no project file constructs
// DispatchRunnable with. Kept in a comment, with no class header, so that this piece declares no class.
/*
            case 3:
                G0.B0_2 completionState = (G0.B0_2) obj3;
                // The handler is swapped back only if the current one is still this handler, so a
                // handler set later is not overwritten.
                if (completionState.f == ((ViewEventHandler) obj2)) {
                    completionState.f = (Function4) obj;
                }
                break;
*/
