package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

/** The backend replacement's Account routes: search. */
final class AccountSearch {

    private final Backend b;

    AccountSearch(Backend b) {
        this.b = b;
    }

    Reply route(Req r) {
        return null;
    }
}
