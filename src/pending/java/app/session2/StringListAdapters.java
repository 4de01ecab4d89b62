package app.session2;

import java.util.List;

public abstract class StringListAdapters {
    public static final B9.l_2 adapter;

    static {
        B9.J_2 builder$ = new B9.J_2();
        // Built once on class load and shared by every caller.
        B9.l_2 adapter$ = new B9.M_2(builder$).b(B9.T_2.f(List.class, String.class), C9.f_2.a, null);
        adapter = adapter$;
    }
}
