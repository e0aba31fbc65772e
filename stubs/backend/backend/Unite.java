package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Unite routes. */
final class Unite implements Backend.Area {

    private final Backend b;

    Unite(Backend b) {
        this.b = b;
    }

    @Override
    public Reply route(Req r) {
        return null;
    }
}
