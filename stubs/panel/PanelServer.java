// Stands in for the IPTV panel's player_api.php, which can't be had here: a small working
// replacement that answers the three actions the player screen asks for, from panel.txt beside it.
// Run from the repository's root: java stubs/panel/PanelServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PanelServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/panel/panel.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/player_api.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            // The username and password in the query are parsed but never checked, unlike the real
            // panel's player_api.php, which answers only for valid credentials.
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("IPTV panel replacement on http://localhost:" + port + "/player_api.php");
    }

    private static String answer(Map<String, String> query) {
        String action = query.getOrDefault("action", "");
        StringJoiner list = new StringJoiner(",", "[", "]");
        if (action.equals("get_live_categories")) {
            rows("category").forEach(row -> list.add("{\"category_id\":" + quote(row[1]) + ",\"category_name\":" + quote(row[2]) + "}"));
        } else if (action.equals("get_live_streams")) {
            String category = query.get("category_id");
            rows("channel").stream().filter(row -> category == null || row[2].equals(category))
                    .forEach(row -> list.add("{\"stream_id\":" + row[1] + ",\"category_id\":" + quote(row[2]) + ",\"name\":" + quote(row[3]) + "}"));
        } else if (action.equals("get_short_epg")) {
            shortEpg(query.getOrDefault("stream_id", ""), Integer.parseInt(query.getOrDefault("limit", "4")), list);
            return "{\"epg_listings\":" + list + "}";
        } else {
            return "{\"error\":\"unknown action\"}";
        }
        return list.toString();
    }

    private record Programme(ZonedDateTime start, ZonedDateTime end, String[] row) {
    }

    /** The programme running now and those after it, at most limit, from the channel's daily schedule. */
    private static void shortEpg(String streamId, int limit, StringJoiner list) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        List<Programme> programmes = new ArrayList<>();
        // Each programme line repeats every day, from yesterday through tomorrow in UTC, whereas
        // the real panel serves its stored guide data; here an end not after its start is taken as
        // the next day.
        for (LocalDate day = now.toLocalDate().minusDays(1); !day.isAfter(now.toLocalDate().plusDays(1)); day = day.plusDays(1)) {
            for (String[] row : rows("programme")) {
                ZonedDateTime start = day.atTime(LocalTime.parse(row[2])).atZone(ZoneOffset.UTC);
                ZonedDateTime end = day.atTime(LocalTime.parse(row[3])).atZone(ZoneOffset.UTC);
                end = end.isAfter(start) ? end : end.plusDays(1);
                if (row[1].equals(streamId) && end.isAfter(now)) {
                    programmes.add(new Programme(start, end, row));
                }
            }
        }
        programmes.stream().sorted(Comparator.comparing(Programme::start)).limit(limit).forEach(programme -> list.add(
                "{\"title\":" + quote(base64(programme.row[4])) + ",\"description\":" + quote(base64(programme.row[5]))
                + ",\"start\":" + quote(TIME.format(programme.start)) + ",\"end\":" + quote(TIME.format(programme.end))
                + ",\"start_timestamp\":" + quote(String.valueOf(programme.start.toEpochSecond()))
                + ",\"stop_timestamp\":" + quote(String.valueOf(programme.end.toEpochSecond())) + "}"));
    }

    private static List<String[]> rows(String kind) {
        return rows.stream().filter(row -> row[0].equals(kind)).toList();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
