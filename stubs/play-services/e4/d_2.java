// Stand-in for a Play Services internal (obfuscated name, served by no registry); only what
// app.epg.request.EpgRequestClient uses.
package e4;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The manager: runs the calls on a handler thread of its own, against one client per api. */
public final class d_2 {
    private static d_2 instance;

    public final Handler p;
    public final AtomicInteger k = new AtomicInteger();
    public final Map<d4.a_2<?>, Object> clients = new HashMap<>();

    private d_2(Context context) {
        HandlerThread thread = new HandlerThread("ApiManager");
        thread.start();
        this.p = new Handler(thread.getLooper(), message -> {
            if (message.what != 4) {
                return false;
            }
            b0_2 request = (b0_2) message.obj;
            d4.a_2<?> api = request.client.api;
            request.call.run(clients.computeIfAbsent(api, key -> api.builder.build(context)));
            return true;
        });
    }

    public static synchronized d_2 get(Context context) {
        if (instance == null) {
            instance = new d_2(context.getApplicationContext());
        }
        return instance;
    }
}
