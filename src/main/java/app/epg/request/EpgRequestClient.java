/*
 * Builds one EpgResponseParser and one shared d4.a_2 object when the class loads, and passes that
 * object to the base constructor of every instance. request wraps the given data in a new call
 * object and posts it, with what set to 4, to the Handler held by the object in field h.
 */
package app.epg.request;

import android.content.Context;
import android.os.Handler;

import e4.b0_2;
import e4.g0_2;
import e4.i0_2;
import e4.j_2;

import f4.p;
import f4.q_2;

import java.util.Objects;

import p5.e_2;

import r4.l_2;

public final class EpgRequestClient extends d4.c_2<q_2> {
    public static final EpgResponseParser parser;
    public static final d4.a_2<q_2> requestCache;

    static {
        d4.a_2.g_2 clientKey = new d4.a_2.g_2<>();
        parser = new EpgResponseParser();
        requestCache = new d4.a_2<>(parser, clientKey);
    }

    public EpgRequestClient(Context context) {
        super(context, requestCache, d4.c_2.a_2.b);
    }

    public final l_2 request(p data) {
        j_2.a_2 factory = new j_2.a_2<>();
        c4.c_2[] features = {m4.d_2.a};
        factory.a = new y0.p(data);
        g0_2 requestData = new g0_2(factory, features, false);
        r4.d_2 taskSource = new r4.d_2<>();
        e4.d_2 manager = this.h;
        e_2 executor = this.g;
        Objects.requireNonNull(manager);
        i0_2 call = new i0_2<>(requestData, taskSource, executor);
        Handler handler = manager.p;
        // hand the call over to the manager's handler thread
        handler.sendMessage(handler.obtainMessage(4, new b0_2(call, manager.k.get(), this)));
        // The r4.d_2 whose field a is returned is the same instance that was passed into the call
        // object above.
        return taskSource.a;
    }
}
