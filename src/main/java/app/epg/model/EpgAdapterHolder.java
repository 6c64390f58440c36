/*
 * A channel's stream id and display name, plus a mutable now-playing title that starts empty.
 */
package app.epg.model;

/** One row of the channel list. */
public final class EpgAdapterHolder {
    public final int streamId;
    public final String name;
    public String nowPlaying = "";

    public EpgAdapterHolder(int streamId, String name) {
        this.streamId = streamId;
        this.name = name;
    }
}
