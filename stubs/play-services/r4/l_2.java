// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package r4;

/** A task: complete and successful once its source set the result. */
public final class l_2<T> {
    private volatile boolean complete;

    void complete() {
        complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete;
    }
}
