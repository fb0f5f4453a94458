package app.ui;

import c.a.b.q;
import c.a.b.u;
import zenriMex.MunchEm.DeliverEm.MunchEmOwnerLogin;

/**
 * Error callback for the owner login request.
 */
public class OwnerLoginCallback2 implements q.a_2 {
    @Override
    public void a(u arg) {
        // Errors are ignored
    }

    public OwnerLoginCallback2(MunchEmOwnerLogin owner) {
    }
}
