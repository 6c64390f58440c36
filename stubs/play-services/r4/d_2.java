// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package r4;

/** Completes its task. */
public final class d_2<T> {
    public final l_2<T> a = new l_2<>();

    public void setResult(T result) {
        a.complete();
    }
}
