// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package f4;

/** The options of the api. */
public final class q_2 {
}
