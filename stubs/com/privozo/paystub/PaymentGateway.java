/* Stand-in for the payment gateway (stubs/, not the real billing service): a billing service is
 * not rebuilt; this plain stand-in takes each payment and answers unpaid. See the class comment. */
package com.privozo.paystub;

/**
 * Stands in for the online payment gateway that the booking and checkout screens hand a payment
 * to (their startPayment): the amount, the id of the order or booking, and the checksum the app's
 * server gave for it (grpo.php) where there is one. It takes the payment, gives it a transaction
 * id and answers unpaid, at once and on the caller's thread. No start, setting or data file makes
 * it answer paid; only a test can put a gateway of its own in its place (use).
 */
public class PaymentGateway {

    /** The gateway's answer to one payment. */
    public interface Answer {
        void onAnswer(boolean paid, String txnId);
    }

    private static PaymentGateway current = new PaymentGateway();

    public static PaymentGateway getInstance() {
        return current;
    }

    /** Puts gateway in the place of the one getInstance gives. */
    public static void use(PaymentGateway gateway) {
        current = gateway;
    }

    /** Takes the payment and answers unpaid. */
    public void pay(String amount, String orderId, String checksum, Answer answer) {
        answer.onAnswer(false, "TXN" + System.currentTimeMillis());
    }
}
