// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package m4;

public final class d_2 {
    public static final c4.c_2 a = new c4.c_2();
}
