// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package f4;

/** The data that a request hands to the service. */
public final class p {
}
