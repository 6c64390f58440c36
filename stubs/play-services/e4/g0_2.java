// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

/** What a call does, and the features it needs. */
public final class g0_2 {
    public final j_2.a_2<Object, Object> factory;

    @SuppressWarnings("unchecked")
    public g0_2(j_2.a_2<?, ?> factory, c4.c_2[] features, boolean autoResolve) {
        this.factory = (j_2.a_2<Object, Object>) factory;
    }
}
