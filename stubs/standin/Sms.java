package standin;

/**
 * Stand-in for the SMS gateway that the stand-in servers send their codes through, not a real one: each message
 * reaches the phone's user as the start command shows it, a line on standard output, and the last code is kept for
 * the device's {@code sms} action (the user reading the SMS and typing its code).
 */
public final class Sms {

    private static volatile String lastCode;

    private Sms() {
    }

    /** Sends a verification code to a phone number. */
    public static void send(String phone, String code) {
        lastCode = code;
        System.out.println("   [SMS to " + phone + "] 验证码 " + code);
    }

    /** The code of the last SMS sent, or null. */
    public static String lastCode() {
        return lastCode;
    }
}
