package timer;

/**
 * The clock of the app's session, which gives the time at which a test ended.
 */
public class SessionClock {

    private static SessionClock instance;

    public static SessionClock getInstance() {
        if (instance == null) {
            instance = new SessionClock();
        }
        return instance;
    }

    /** The seconds since 1 January 1970 (UTC). */
    public long getSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
