/*
 * Turns one JSON EPG entry into display-ready fields in one of two ways. parse reads local
 * date-time texts and moves them from a source zone to a target zone with java.time formatters;
 * parseLegacy reads epoch seconds and formats them with a SimpleDateFormat. Both share decodeTexts
 * for the base64 title and description, and both turn any exception into a null result, so callers
 * must skip nulls. Only parse fills date and day; parseLegacy leaves them null.
 */
package app.epg.model;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** One entry of a get_short_epg answer, its title and description base64-decoded. */
public final class EpgListing {
    public String title;
    public String description;
    public String startTime;
    public String endTime;
    public String date;
    public String day;
    public long startMillis;
    public long endMillis;

    /** API 26 and up: "start" and "end" are texts in sourceZone; null for an entry it can't read. */
    public static EpgListing parse(JSONObject json, DateTimeFormatter parseFormatter, ZoneId sourceZone, ZoneId targetZone, DateTimeFormatter dateFormatter, DateTimeFormatter timeFormatter, DateTimeFormatter dayFormatter) {
        try {
            // withZoneSameInstant keeps the moment and changes the wall clock: with a UTC source
            // and an Asia/Tehran target, 20:00 becomes 23:30.
            ZonedDateTime start = LocalDateTime.parse(json.getString("start"), parseFormatter).atZone(sourceZone).withZoneSameInstant(targetZone);
            ZonedDateTime end = LocalDateTime.parse(json.getString("end"), parseFormatter).atZone(sourceZone).withZoneSameInstant(targetZone);
            EpgListing listing = decodeTexts(json);
            listing.startTime = timeFormatter.format(start);
            listing.endTime = timeFormatter.format(end);
            // date and day come from start only, so an entry that runs past midnight in the target
            // zone is listed under the day it starts.
            listing.date = dateFormatter.format(start);
            listing.day = dayFormatter.format(start);
            listing.startMillis = start.toInstant().toEpochMilli();
            listing.endMillis = end.toInstant().toEpochMilli();
            return listing;
        } catch (Exception exception) {
            return null;
        }
    }

    /** Every API level: "start_timestamp" and "stop_timestamp" are epoch seconds; null for an entry it can't read. */
    public static EpgListing parseLegacy(JSONObject json, SimpleDateFormat format) {
        try {
            // Seconds times 1000 gives milliseconds; a non-numeric value throws
            // NumberFormatException, which the catch below turns into null.
            long start = Long.parseLong(json.getString("start_timestamp")) * 1000;
            long end = Long.parseLong(json.getString("stop_timestamp")) * 1000;
            EpgListing listing = decodeTexts(json);
            listing.startTime = format.format(new Date(start));
            listing.endTime = format.format(new Date(end));
            listing.startMillis = start;
            listing.endMillis = end;
            return listing;
        } catch (Exception exception) {
            return null;
        }
    }

    private static EpgListing decodeTexts(JSONObject json) throws JSONException {
        EpgListing listing = new EpgListing();
        // A missing key throws JSONException and bad base64 throws IllegalArgumentException;
        // either reaches the caller's catch and makes the whole entry null.
        listing.title = new String(Base64.decode(json.getString("title"), Base64.DEFAULT), StandardCharsets.UTF_8);
        listing.description = new String(Base64.decode(json.getString("description"), Base64.DEFAULT), StandardCharsets.UTF_8);
        return listing;
    }
}
