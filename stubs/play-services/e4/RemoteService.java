// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The client that stands for the Play Services service: it keeps the data that reaches it. */
public final class RemoteService {
    public final List<Object> received = new CopyOnWriteArrayList<>();
}
