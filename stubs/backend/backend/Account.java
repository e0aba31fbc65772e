package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Account routes. */
final class Account implements Backend.Area {

    private final Backend b;

    Account(Backend b) {
        this.b = b;
    }

    @Override
    public Reply route(Req r) {
        return null;
    }
}
