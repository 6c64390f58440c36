// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package d4;

import android.content.Context;

/** A client of an api: it reaches the service through the one manager. */
public class c_2<O> {
    public final d4.a_2<O> api;
    public final e4.d_2 h;
    public final p5.e_2 g = new p5.e_2();

    public c_2(Context context, d4.a_2<O> api, a_2 settings) {
        this.api = api;
        this.h = e4.d_2.get(context);
    }

    public static final class a_2 {
        public static final a_2 b = new a_2();
    }
}
