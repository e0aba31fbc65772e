package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Account routes: ratings. */
final class AccountRatings {

    private final Backend b;

    AccountRatings(Backend b) {
        this.b = b;
    }

    Reply route(Req r) {
        return null;
    }
}
