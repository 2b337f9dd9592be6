// Part of the backend stand-in (see Backend): the profile pages (referrals, commission, wallet history,
// played games, result history, profile view and edit, password change).
package com.dalrivex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    static void register(Backend b) {
        b.route("all_child.php", p -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, String> u : rows(b, "users", "ref_by", p.get("p_id"))) {
                data.add(Backend.pick(u, "name", "mobile"));
            }
            return Backend.json("res", "success", "data", data);
        });

        b.route("commssion.php", p -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, String> c : newestFirst(rows(b, "commissions", "user_id", p.get("user_id")))) {
                data.add(Backend.pick(c, "date", "ref_play_game_amnt", "commission_amnt"));
            }
            return Backend.json("res", "success", "data", data);
        });

        b.route("wallet_history.php", p -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, String> t : newestFirst(rows(b, "transactions", "user_id", p.get("user_id")))) {
                data.add(Backend.pick(t, "amount", "date", "time", "type", "status"));
            }
            return Backend.json("res", "success", "data", data);
        });

        b.route("play_game_history.php", p -> {
            String game = p.getOrDefault("g_id", "");
            List<Object> data = new ArrayList<>();
            for (Map<String, String> bid : rows(b, "bids", "user_id", p.get("user_id"))) {
                if (bid.get("date").equals(p.get("datee")) && (game.isEmpty() || game.equals(bid.get("game_id")))) {
                    data.add(Backend.pick(bid, "game", "number", "amount", "type", "time"));
                }
            }
            List<Object> games = new ArrayList<>();
            for (Map<String, String> g : b.table("games")) {
                games.add(Backend.pick(g, "id", "name"));
            }
            return Backend.json("res", "success", "data", data, "games", games);
        });

        b.route("r_history.php", p -> {
            String month = p.get("year") + "-" + (p.get("month").length() < 2 ? "0" : "") + p.get("month");
            List<Map<String, String>> games = b.table("games");
            List<String> names = new ArrayList<>();
            for (Map<String, String> g : games) {
                names.add(g.get("name"));
            }
            // One row a day of the month that has a result: each game's result in the order of "games".
            Map<String, List<String>> days = new TreeMap<>();
            for (Map<String, String> r : b.table("results")) {
                if (r.get("date").startsWith(month + "-")) {
                    List<String> day = days.computeIfAbsent(r.get("date"), d -> new ArrayList<>(Collections.nCopies(games.size(), "--")));
                    for (int i = 0; i < games.size(); i++) {
                        if (games.get(i).get("id").equals(r.get("game_id"))) {
                            day.set(i, r.get("result"));
                        }
                    }
                }
            }
            List<Object> data = new ArrayList<>();
            days.forEach((date, results) -> data.add(Backend.json("date", date, "results", results)));
            return Backend.json("res", "success", "games", names, "data", data);
        });

        b.route("profile_view.php", p -> {
            Map<String, String> user = b.find("users", "id", p.get("user_id"));
            if (user == null) {
                return Backend.json("res", "failed");
            }
            Map<String, Object> answer = Backend.pick(user, "fname", "lname", "mobile");
            answer.put("res", "success");
            return answer;
        });

        b.route("profile_edit.php", p -> {
            Map<String, String> user = b.find("users", "id", p.get("user_id"));
            String fname = p.getOrDefault("fname", "").trim();
            String lname = p.getOrDefault("lname", "").trim();
            if (user == null || fname.isEmpty() || lname.isEmpty()) {
                return Backend.json("result", "failed", "msg", "First and last name are required");
            }
            user.put("fname", fname);
            user.put("lname", lname);
            user.put("name", fname + " " + lname);
            return Backend.json("result", "success", "msg", "Profile updated");
        });

        b.route("change_pwd.php", p -> {
            Map<String, String> user = b.find("users", "id", p.get("user_id"));
            String pwd = p.getOrDefault("pwd", "");
            if (user == null || pwd.isEmpty()) {
                return Backend.json("result", "failed", "msg", "Password not changed");
            }
            user.put("password", pwd);
            return Backend.json("result", "success", "msg", "Password changed");
        });
    }

    private static List<Map<String, String>> rows(Backend b, String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : b.table(table)) {
            if (value != null && value.equals(row.get(column))) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("date") + " " + r.getOrDefault("time", ""))
                .reversed());
        return rows;
    }
}
