// Part of the backend stand-in (see Backend): the game pages (games, bids) and the withdraw pages.
package com.dalrivex.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GameEndpoints {

    private GameEndpoints() {
    }

    static void register(Backend b) {
        // "all" lists every game, otherwise the game with that id.
        b.route("game.php", p -> {
            List<Map<String, Object>> games = new ArrayList<>();
            for (Map<String, String> g : b.table("games")) {
                if ("all".equals(p.get("game")) || g.get("id").equals(p.get("game"))) {
                    games.add(Backend.pick(g, "id", "name", "open_time", "close_time"));
                }
            }
            return Backend.json("res", "success", "data", games);
        });

        b.route("setting.php", p -> {
            Map<String, String> game = b.find("games", "id", p.get("game_id"));
            if (game == null) {
                return Backend.json("res", "failed", "msg", "No such game");
            }
            if (!open(game)) {
                return Backend.json("res", "closed", "msg", game.get("name") + " is closed now");
            }
            Map<String, String> rates = b.table("game_rates").get(0);
            return Backend.json("res", "success", "msg", game.get("name") + " is open",
                    "jodi_rate", rates.get("jodi_rate"), "haruf_rate", rates.get("haruf_rate"));
        });

        // "data": a JSON list of bids, each with user_id, game_id, number, amount, type.
        b.route("play_game.php", p -> {
            List<Map<String, String>> bids = new Gson().fromJson(p.get("data"),
                    new TypeToken<List<Map<String, String>>>() {}.getType());
            if (bids == null || bids.isEmpty()) {
                return Backend.json("result", "failed", "msg", "No bids");
            }
            Map<String, String> user = b.user(bids.get(0).get("user_id"));
            Map<String, String> game = b.find("games", "id", bids.get(0).get("game_id"));
            if (user == null || game == null) {
                return Backend.json("result", "failed", "msg", "Unknown user or game");
            }
            if (!open(game)) {
                return Backend.json("result", "failed", "msg", game.get("name") + " is closed now");
            }
            long total = 0;
            for (Map<String, String> bid : bids) {
                long amount = Long.parseLong(bid.get("amount"));
                if (amount <= 0) {
                    return Backend.json("result", "failed", "msg", "Invalid amount");
                }
                total += amount;
            }
            if (total > Long.parseLong(user.get("wallet"))) {
                return Backend.json("result", "failed", "msg", "Insufficient wallet balance");
            }
            b.addTo(user, "wallet", -total);
            String date = Backend.today(), time = Backend.now();
            for (Map<String, String> bid : bids) {
                b.table("bids").add(Backend.row("user_id", user.get("id"), "game_id", game.get("id"), "game", game.get("name"),
                        "date", date, "time", time, "number", bid.get("number"), "amount", bid.get("amount"),
                        "type", bid.get("type")));
            }
            b.table("transactions").add(Backend.row("user_id", user.get("id"), "amount", String.valueOf(total), "date", date,
                    "time", time, "type", "Play Game", "status", "Y",
                    "transaction_id", "BID" + (1000 + b.table("bids").size())));
            return Backend.json("result", "success", "msg", "Bid placed: Rs." + total + " taken from your wallet");
        });

        b.route("wallet_check_withdrawal.php", p -> {
            Map<String, String> user = b.user(p.get("p_id"));
            return user == null ? Backend.json("res", "failed")
                    : Backend.json("res", "success", "wallet", user.get("winwallet"));
        });

        // bank is the payment mode (or the bank's name), mobile the number it pays to (acc_no for a bank).
        b.route("withdrawal.php", p -> {
            Map<String, String> user = b.user(p.get("p_id"));
            long amount;
            try {
                amount = Long.parseLong(p.get("amount"));
            } catch (NumberFormatException e) {
                return Backend.json("result", "failed", "msg", "Invalid amount");
            }
            if (user == null || amount <= 0) {
                return Backend.json("result", "failed", "msg", "Invalid request");
            }
            Map<String, String> config = b.table("config").get(0);
            if (amount < Long.parseLong(config.get("with_money")) || amount > Long.parseLong(config.get("max_with"))) {
                return Backend.json("result", "failed", "msg", "Withdraw between Rs." + config.get("with_money")
                        + " and Rs." + config.get("max_with"));
            }
            if (amount > Long.parseLong(user.get("winwallet"))) {
                return Backend.json("result", "failed", "msg", "Insufficient win wallet balance");
            }
            b.addTo(user, "winwallet", -amount);
            String accNo = p.getOrDefault("acc_no", "");
            b.table("withdrawals").add(Backend.row("user_id", user.get("id"), "amount", String.valueOf(amount),
                    "date", p.getOrDefault("date", Backend.today()), "time", Backend.now(), "mode", p.get("bank"),
                    "number", accNo.isEmpty() ? p.get("mobile") : accNo, "ifsc", p.getOrDefault("ifsc", ""),
                    "holder_name", p.getOrDefault("holder_name", ""), "status", "R"));
            return Backend.json("result", "success", "msg", "Withdrawal request of Rs." + amount + " sent");
        });

        // Newest first, in Wallet_History's names.
        b.route("add_withdrawal_history.php", p -> {
            List<Map<String, String>> data = new ArrayList<>();
            for (Map<String, String> w : b.table("withdrawals")) {
                if (w.get("user_id").equals(p.get("user_id"))) {
                    data.add(0, Backend.row("amount", w.get("amount"), "date", w.get("date"), "time", w.get("time"),
                            "type", w.get("mode") + " " + w.get("number"), "status", w.get("status")));
                }
            }
            return Backend.json("res", "success", "data", data);
        });
    }

    /** Whether now lies between the game's open and close times (HH:mm:ss compare as text). */
    private static boolean open(Map<String, String> game) {
        String now = Backend.now();
        return now.compareTo(game.get("open_time")) >= 0 && now.compareTo(game.get("close_time")) <= 0;
    }
}
