package stockevents;

/**
 * Level-2 quote permission state, posted on EventBus: 1 logged in, 2 and 3 login results,
 * 4 no permission or failure, 5 trial user.
 */
public class L2StateEvent {
    public final int state;

    public L2StateEvent(int state) {
        this.state = state;
    }
}
