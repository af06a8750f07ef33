package fx;

/**
 * The rate from one currency to another and back.
 */
public class ExchangeRate {
    public final double forwardRate;
    public final double reverseRate;

    public ExchangeRate(double forwardRate, double reverseRate) {
        this.forwardRate = forwardRate;
        this.reverseRate = reverseRate;
    }
}
