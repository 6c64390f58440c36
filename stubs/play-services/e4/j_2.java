// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

import java.util.function.BiConsumer;

public final class j_2 {
    /** Builds a call: `a` is its remote call, given the client and the task source to complete. */
    public static final class a_2<A, R> {
        public BiConsumer<A, r4.d_2<R>> a;
    }
}
