/*
 * Builder whose build returns a new RemoteService on every call, whatever context it is given.
 */
package app.epg.request;

import android.content.Context;

import e4.RemoteService;

/** Builds the client that EpgRequestClient's calls run against. */
public final class EpgResponseParser extends d4.a_2.Builder<RemoteService> {
    @Override
    public final RemoteService build(Context context) {
        return new RemoteService();
    }
}
