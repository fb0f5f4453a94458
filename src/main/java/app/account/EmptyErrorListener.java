package app.account;

/**
 * Error listener that drops every error without any action.
 */
public class EmptyErrorListener implements c.a.b.q.a_2 {
    public EmptyErrorListener(ClockInFragment owner) {
    }

    @Override
    public void a(c.a.b.u error) {

    }
}
