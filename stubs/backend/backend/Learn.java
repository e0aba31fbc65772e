package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Learn routes. */
final class Learn implements Backend.Area {

    private final Backend b;

    Learn(Backend b) {
        this.b = b;
    }

    @Override
    public Reply route(Req r) {
        return null;
    }
}
