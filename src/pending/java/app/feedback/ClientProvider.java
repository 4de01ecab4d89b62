package app.feedback;

public final class ClientProvider implements jc.a_2 {
    public final int mode;
    public final ApiService owner;

    public ClientProvider(ApiService apiService, int mode) {
        this.mode = mode;
        this.owner = apiService;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                Ld.x_2 builder = this.owner.httpClient.a();
                builder.h = false;
                builder.i = false;
                builder.f = false;
                builder.g = Ld.b_2.b;
                builder.b(new RetryInterceptor());
                return new Ld.y_2(builder);
            }
            default: {
                Ld.x_2 builder2 = this.owner.httpClient.a();
                builder2.f = false;
                builder2.h = false;
                builder2.i = false;
                return new Ld.y_2(builder2);
            }
        }
    }
}
