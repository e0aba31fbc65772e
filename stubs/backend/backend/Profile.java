package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Profile routes. */
final class Profile implements Backend.Area {

    private final Backend b;

    Profile(Backend b) {
        this.b = b;
    }

    @Override
    public Reply route(Req r) {
        return null;
    }
}
