// Moved line for line from ListContentLambda.java: kind 0, the restart of a Java-call-form
// ComposeRenderers.ListContent (a list over a LazyListState, three flags, two actions, a value callback and a map),
// which no file holds or calls, so no file builds this kind. A fragment with no class header (its constructor, then
// its branch of invoke).
    /**
     * In this constructor, number holds the caller's changed mask instead of a data value.
     */
    public ListContentLambda(List list, LazyListState resultHolderList, boolean firstFlag, boolean secondFlag, boolean thirdFlag, Function0 firstAction, Function0 secondAction, Function1 onValue, Map map, int changed) {
        this.kind = 0;
        this.first = list;
        this.second = resultHolderList;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.third = firstAction;
        this.fourth = secondAction;
        this.fifth = onValue;
        this.sixth = map;
        this.number = changed;
    }

            case 0: {
                List list = (List) this.first;
                LazyListState resultHolderList = (LazyListState) this.second;
                Function0 firstAction = (Function0) this.third;
                Function0 secondAction = (Function0) this.fourth;
                Function1 onValue = (Function1) this.fifth;
                Map map = (Map) this.sixth;
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // The stored mask gets bit 0 set so ListContent runs its body again.
                ComposeRenderers.ListContent(list, resultHolderList, this.firstFlag, this.secondFlag, this.thirdFlag, firstAction, secondAction, onValue, map, composer, RecomposeScopeImplKt.updateChangedFlags(this.number | 1));
                return Unit.INSTANCE;
            }
