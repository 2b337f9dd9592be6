// Part of the backend stand-in (see Backend): the payment pages. Gateway orders stay unpaid: only a
// test's own call to markPaid marks one paid.
package com.dalrivex.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PaymentEndpoints {

    private PaymentEndpoints() {
    }

    static void register(Backend b) {
        // The gateway keys, in GatewayModel's names (seed table "gateway", one row).
        b.route("get_gateway.php", p -> Backend.json("status", true, "data", b.table("gateway").get(0)));

        b.route("imp_gateway.php", p -> order(b, p, "imp"));
        // "id" is the add-money route ("2", "4" or "5") that picked this gateway.
        b.route("h12_gateway.php", p -> order(b, p, "h12-" + p.get("id")));

        b.route("h12_status.php", p -> {
            Map<String, String> order = b.find("orders", "order_id", p.get("order_id"));
            if (order == null) {
                return Backend.json("status", "FAILED", "message", "No such order");
            }
            return "paid".equals(order.get("status")) ? Backend.json("status", "COMPLETED", "message", "Payment received")
                    : Backend.json("status", "PENDING", "message", "Payment not received yet");
        });

        // The order's payment page (the payment_url a gateway page answers).
        b.route("pay.php", p -> {
            Map<String, String> order = b.find("orders", "order_id", p.get("order_id"));
            return order == null ? "<html><body>No such order</body></html>"
                    : "<html><body><h3>Order " + order.get("order_id") + "</h3><p>Pay Rs." + order.get("amount")
                    + "</p><p>Status: " + order.get("status") + "</p></body></html>";
        });

        // Credits a payment to the user's wallet: p_id (or mobile), amount, transaction_id, date, time.
        b.route("add_money.php", p -> {
            Map<String, String> user = b.user(p.getOrDefault("p_id", ""));
            if (user == null) {
                user = b.user(p.getOrDefault("mobile", ""));
            }
            long amount;
            try {
                amount = Long.parseLong(p.get("amount"));
            } catch (NumberFormatException e) {
                return Backend.json("result", "failed", "msg", "Invalid amount");
            }
            if (user == null || amount <= 0) {
                return Backend.json("result", "failed", "msg", "Invalid request");
            }
            String txn = p.getOrDefault("transaction_id", "");
            b.addTo(user, "wallet", amount);
            b.table("transactions").add(Backend.row("user_id", user.get("id"), "amount", String.valueOf(amount),
                    "date", p.getOrDefault("date", Backend.today()), "time", Backend.now(), "type", "Recharge",
                    "status", "Y", "transaction_id", txn));
            return Backend.json("result", "success", "msg", "Rs." + amount + " added to your wallet");
        });

        // The UPI accounts of one set ("upi"), in Upi_res's names.
        b.route("upi.php", p -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> u : b.table("upi")) {
                if (u.get("type").equals(p.get("upi"))) {
                    data.add(Backend.row("id", u.get("id"), "upi_name", u.get("upi_name"), "upi_id", u.get("upi_id"),
                            "merchant_id", u.get("merchant_id")));
                }
            }
            return data.isEmpty() ? Backend.json("res", "failed", "data", data) : Backend.json("res", "success", "data", data);
        });

        // The QR image's address on this server.
        b.route("qr_code.php", p -> Backend.json("res", "success", "image", b.url() + b.table("qr").get(0).get("image")));
        // The seed QR's placeholder image (one solid square, no drawn code).
        b.file("qr_payment.png");

        // The app's payment bridge (APIClient.gatewayUrl): a Cashfree session is an unpaid order for the amount and
        // user id sent, no less than the config's minimum; "data" is a JSON string.
        b.route("cashfree_payment.php", p -> {
            Map<String, String> user = b.user(p.getOrDefault("id", ""));
            long min = Long.parseLong(b.table("config").get(0).get("min_add_money"));
            long amount = amount(p);
            if (user == null || amount < min) {
                return Backend.json("res", "failed", "msg", user == null ? "Unknown user" : "Minimum amount is Rs." + min);
            }
            String session = newOrder(b, user, amount, "cashfree");
            return Backend.json("res", "success", "data", Backend.GSON.toJson(Backend.json("payment_session_id", session)));
        });

        // The session's page; once paid it moves on to the success address that WebPaymentActivity watches.
        b.route("cashfree_gateway.php", p -> {
            Map<String, String> order = b.find("orders", "order_id", p.get("payment_id"));
            if (order == null) {
                return "<html><body>No such session</body></html>";
            }
            String next = "paid".equals(order.get("status")) ? "<meta http-equiv=\"refresh\" content=\"0; url=" + b.url()
                    + "success?payment_id=" + order.get("order_id") + "\">" : "";
            return "<html><head>" + next + "</head><body><p>Pay Rs." + order.get("amount") + "</p><p>Status: "
                    + order.get("status") + "</p></body></html>";
        });
    }

    /** Marks a gateway order paid, as the gateway would once the user has paid. Called by tests only. */
    public static void markPaid(Backend b, String orderId) {
        synchronized (b) {
            b.find("orders", "order_id", orderId).put("status", "paid");
        }
    }

    /** Opens an unpaid order for a known user's positive amount and answers its payment page. */
    private static Object order(Backend b, Map<String, String> p, String gateway) {
        Map<String, String> user = b.user(p.getOrDefault("mobile", ""));
        long amount = amount(p);
        if (user == null || amount <= 0) {
            return Backend.json("status", false, "message", user == null ? "Unknown user" : "Invalid amount");
        }
        String orderId = newOrder(b, user, amount, gateway);
        return Backend.json("status", true, "result", Backend.json("payment_url", b.url() + "pay.php?order_id=" + orderId,
                "orderId", orderId));
    }

    /** The request's whole-number "amount", or 0. */
    private static long amount(Map<String, String> p) {
        try {
            return Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds an unpaid order and answers its id. */
    private static String newOrder(Backend b, Map<String, String> user, long amount, String gateway) {
        String orderId = "ORD" + (1001 + b.table("orders").size());
        b.table("orders").add(Backend.row("order_id", orderId, "user_id", user.get("id"), "amount", String.valueOf(amount),
                "gateway", gateway, "status", "unpaid", "date", Backend.today(), "time", Backend.now()));
        return orderId;
    }
}
