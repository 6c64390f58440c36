// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package y0;

import e4.RemoteService;

import java.util.function.BiConsumer;

/** The remote call of a request: hands the data to the service and completes the task. */
public final class p implements BiConsumer<RemoteService, r4.d_2<Void>> {
    private final f4.p data;

    public p(f4.p data) {
        this.data = data;
    }

    @Override
    public void accept(RemoteService service, r4.d_2<Void> taskSource) {
        service.received.add(data);
        taskSource.setResult(null);
    }
}
