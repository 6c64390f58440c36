// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package d4;

import android.content.Context;

/** An api: the builder of its client and the key it is known by. */
public final class a_2<O> {
    public final Builder<?> builder;
    public final g_2<?> key;

    public a_2(Builder<?> builder, g_2<?> key) {
        this.builder = builder;
        this.key = key;
    }

    public static final class g_2<C> {
    }

    /** Builds the api's client, once, on the manager's thread. */
    public abstract static class Builder<C> {
        public abstract C build(Context context);
    }
}
