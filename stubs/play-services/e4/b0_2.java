// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

/** A call on its way to the manager's thread. */
public final class b0_2 {
    public final i0_2<?> call;
    public final d4.c_2<?> client;

    public b0_2(i0_2<?> call, int id, d4.c_2<?> client) {
        this.call = call;
        this.client = client;
    }
}
