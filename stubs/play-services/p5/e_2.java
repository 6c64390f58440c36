// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package p5;

/** The executor that a call is handed with. */
public final class e_2 {
}
