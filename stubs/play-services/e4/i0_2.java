// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

/** A call: runs its remote call against the client, completing the task source. */
public final class i0_2<R> {
    private final g0_2 data;
    private final r4.d_2<R> taskSource;

    public i0_2(g0_2 data, r4.d_2<R> taskSource, p5.e_2 executor) {
        this.data = data;
        this.taskSource = taskSource;
    }

    @SuppressWarnings("unchecked")
    void run(Object client) {
        data.factory.a.accept(client, (r4.d_2<Object>) taskSource);
    }
}
