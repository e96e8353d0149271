package billing;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the payment providers the cashiers hand a payment to (Alipay, WeChat Pay,
 * UnionPay). None of them can be reached here, so it answers unpaid. Only a test may plug in an
 * {@link Answer} that pays. A paid answer leaves a trade that the backend stand-in looks up, as a
 * real backend asks the provider before it marks an order paid.
 */
public final class Billing {

    public static final String ALIPAY = "alipay";
    public static final String WXPAY = "wxpay";
    public static final String UNIONPAY = "unionpay";

    /** What the provider answers to a payment: true when the user paid. */
    public interface Answer {
        boolean pays(String channel, String orderId, String amount);
    }

    private static final Answer UNPAID = new Answer() {
        @Override
        public boolean pays(String channel, String orderId, String amount) {
            return false;
        }
    };

    private static volatile Answer answer = UNPAID;
    private static final Map<String, String[]> trades = new ConcurrentHashMap<>();
    private static final AtomicLong seq = new AtomicLong();

    private Billing() {
    }

    public static void setAnswer(Answer a) {
        answer = a == null ? UNPAID : a;
    }

    /** Pays amount for orderId through channel; returns the trade number, or null when unpaid. */
    public static String pay(String channel, String orderId, String amount) {
        if (!answer.pays(channel, orderId, amount)) {
            return null;
        }
        String tradeNo = channel + "-" + seq.incrementAndGet();
        trades.put(tradeNo, new String[]{orderId, new BigDecimal(amount).toPlainString()});
        return tradeNo;
    }

    /** The provider's record of a paid trade: {orderId, amount}, or null when there is none. */
    public static String[] trade(String tradeNo) {
        return tradeNo == null ? null : trades.get(tradeNo);
    }
}
