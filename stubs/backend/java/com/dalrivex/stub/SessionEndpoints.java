// Part of the backend stand-in (see Backend): the session pages (log-in) and the home screen's pages.
package com.dalrivex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SessionEndpoints {

    private SessionEndpoints() {
    }

    static void register(Backend b) {
        b.route("login.php", p -> {
            Map<String, String> user = b.find("users", "mobile", p.get("mobile"));
            if (user == null) {
                return Backend.json("res", "Mobile number is not registered");
            }
            if (!user.get("password").equals(p.get("password"))) {
                return Backend.json("res", "Wrong password");
            }
            return Backend.json("res", "success", "data", List.of(Backend.json("id", user.get("id"), "name", user.get("name"),
                    "mobile", user.get("mobile"), "sharecode", user.get("sharecode"))));
        });

        b.route("message.php", p -> {
            Map<String, String> c = b.table("config").get(0);
            Map<String, Object> message = Backend.pick(c, "offer", "whatsapp", "telegram", "phone_pe", "notice",
                    "with_money", "max_with");
            message.put("add_money", c.get("min_add_money"));
            Map<String, Object> news = Backend.pick(c, "home_page", "home_help", "home_video", "add_video", "add_money",
                    "add_money2", "add_money3", "withdraw", "terms", "website_url", "whatsapp_url", "teligram_url");
            return Backend.json("result", "success", "message", List.of(message), "news", List.of(news));
        });

        b.route("apk_file_update.php", p ->
                Backend.json("res", "success", "data", List.of(Backend.json("status", b.table("config").get(0).get("update_out")))));

        b.route("latest_result.php", p -> {
            List<Map<String, String>> latest = latestPerGame(b);
            if (latest.isEmpty()) {
                return Backend.json("status", "failed");
            }
            Map<String, String> r = Collections.max(latest, (x, y) -> when(x).compareTo(when(y)));
            return Backend.json("status", "success", "game", r.get("game"), "result", r.get("result"),
                    "result_time", r.get("time"));
        });

        b.route("home_result.php", p -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, String> r : latestPerGame(b)) {
                data.add(Backend.json("game", r.get("game"), "result", r.get("result"), "time", r.get("time")));
            }
            return Backend.json("res", "success", "data", data);
        });

        b.route("wallet_check.php", p -> {
            Map<String, String> user = b.user(p.get("p_id"));
            return user == null ? Backend.json("res", "failed") : Backend.json("res", "success", "wallet", user.get("wallet"));
        });

        b.route("video.php", p -> {
            List<Object> videos = new ArrayList<>();
            for (Map<String, String> v : b.table("videos")) {
                videos.add(Backend.json("video", b.url() + v.get("video")));
            }
            return Backend.json("result", videos.isEmpty() ? "failed" : "success", "video", videos);
        });
        // The seed video's placeholder file (not a real video).
        b.file("how_to_play.mp4");
    }

    /** Each game's newest result, in the order the games first appear in table "results". */
    private static List<Map<String, String>> latestPerGame(Backend b) {
        Map<String, Map<String, String>> byGame = new LinkedHashMap<>();
        for (Map<String, String> r : b.table("results")) {
            byGame.merge(r.get("game_id"), r, (old, now) -> when(now).compareTo(when(old)) > 0 ? now : old);
        }
        return new ArrayList<>(byGame.values());
    }

    private static String when(Map<String, String> result) {
        return result.get("date") + " " + result.get("time");
    }
}
