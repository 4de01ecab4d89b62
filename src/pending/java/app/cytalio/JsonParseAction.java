package app.cytalio;

/**
 * Parses the given JSON with the supplied parser inside a coroutine.
 */
public final class JsonParseAction extends bc.i_2 implements jc.n_2 {
    public final B9.l_2 parser;
    public final String json;

    public JsonParseAction(B9.l_2 parser, String json, Zb.d_2 completion) {
        super(2, completion);
        this.parser = parser;
        this.json = json;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        return ((JsonParseAction) k((Zb.d_2) completion, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new JsonParseAction(this.parser, this.json, completion);
    }

    @Override
    public final Object n(Object result) {
        try {
            V6.g_2.H(result);
            return this.parser.fromJson(this.json);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
