// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package c4;

/** A feature that a call asks of the service. */
public final class c_2 {
}
