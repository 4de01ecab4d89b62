package app.session2;

import com.alnevio.mobile.data.repositories.SessionEventDTO;

import java.util.ArrayList;
import java.util.List;

public final class SessionEventMapper extends bc.i_2 implements jc.n_2 {
    public final List $events;
    public final ChatMonitor this$0;
    public final String $query;
    public final int $startIndex;

    public SessionEventMapper(List list, ChatMonitor chatMonitor, String str, int i, Zb.d_2 continuation) {
        super(2, continuation);
        this.$events = list;
        this.this$0 = chatMonitor;
        this.$query = str;
        this.$startIndex = i;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        return ((SessionEventMapper) k((Zb.d_2) continuation, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        String str = this.$query;
        int i = this.$startIndex;
        // Copies the captured list, query and offset into the new instance, so every run maps the
        // same input.
        return new SessionEventMapper(this.$events, this.this$0, str, i, completion);
    }

    @Override
    public final Object n(Object $result) {
        V6.g_2.H($result);
        Iterable events;
        // Sizes the output list to the event count up front. Output order follows input order.
        ArrayList destination = new ArrayList<>(Wb.t_2.n0(events = this.$events));
        int index = 0;
        for (Object next : events) {
            int nextIndex = index + 1;
            // The index can only go negative after overflowing past Integer.MAX_VALUE; the helper
            // call reports that, and the throw ends the method.
            if (index < 0) {
                Wb.s_2.m0();
                throw null;
            }
            SessionEventDTO event = (SessionEventDTO) next;
            // Position is offset by startIndex. For example, startIndex 10 gives positions 10, 11,
            // 12 for three events.
            int position = this.$startIndex + index;
            destination.add(ChatMonitor.buildEventItem(this.this$0, this.$query, event, position));
            index = nextIndex;
        }
        return destination;
    }
}
