/*
 * Checks both EpgListing parsers on one entry that carries the same hour twice: as text times for
 * parse and as epoch seconds for parseLegacy. It also checks the null result for unreadable
 * entries. Zones and locales are fixed so the results don't depend on the machine: parse moves UTC
 * to Asia/Tehran and names days in English, and parseLegacy's format is pinned to UTC.
 */
package app.epg.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Robolectric supplies a working android.util.Base64, which decodeTexts needs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgListingTest {
    private static final String ENTRY = "{\"title\":\"TmFjaHJpY2h0ZW4gw7xiZXIgTmFjaHQ=\",\"description\":\"TGF0ZSBuZXdz\","
            + "\"start\":\"2026-12-16 20:00:00\",\"end\":\"2026-12-16 21:00:00\",\"start_timestamp\":\"1797451200\",\"stop_timestamp\":\"1797454800\"}";

    private static EpgListing parse(JSONObject json) {
        return EpgListing.parse(json, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), ZoneOffset.UTC, ZoneId.of("Asia/Tehran"),
                DateTimeFormatter.ofPattern("dd.MM"), DateTimeFormatter.ofPattern("HH:mm"), DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH));
    }

    private static EpgListing parseLegacy(JSONObject json) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return EpgListing.parseLegacy(json, format);
    }

    @Test
    public void parseMovesTheTimesToTheTargetZoneAndDecodesTheTexts() throws Exception {
        EpgListing listing = parse(new JSONObject(ENTRY));
        // 20:00 and 21:00 UTC plus Tehran's 3:30 give 23:30 and 00:30; date and day still follow
        // the start.
        assertEquals("23:30", listing.startTime);
        assertEquals("00:30", listing.endTime);
        assertEquals("16.12", listing.date);
        assertEquals("Wed", listing.day);
        assertEquals(1797451200000L, listing.startMillis);
        assertEquals("Nachrichten über Nacht", listing.title);
        assertEquals("Late news", listing.description);
    }

    @Test
    public void parseLegacyFormatsTheEpochSeconds() throws Exception {
        EpgListing listing = parseLegacy(new JSONObject(ENTRY));
        assertEquals("20:00", listing.startTime);
        assertEquals("21:00", listing.endTime);
        assertEquals(1797454800000L, listing.endMillis);
        assertEquals("Nachrichten über Nacht", listing.title);
    }

    @Test
    public void anUnreadableEntryIsNull() throws Exception {
        // Each case breaks one step: a start text that does not match the pattern, a title that is
        // not base64, a non-numeric stop, and a missing description, which makes decodeTexts throw
        // JSONException.
        assertNull(parse(new JSONObject(ENTRY).put("start", "16.12.2026 20:00")));
        assertNull(parse(new JSONObject(ENTRY).put("title", "@@not base64@@")));
        assertNull(parseLegacy(new JSONObject(ENTRY).put("stop_timestamp", "soon")));
        JSONObject noDescription = new JSONObject(ENTRY);
        noDescription.remove("description");
        assertNull(parseLegacy(noDescription));
    }
}
