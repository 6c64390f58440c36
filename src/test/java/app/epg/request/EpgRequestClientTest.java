/*
 * Checks that EpgRequestClient.request hands back a task that stays incomplete until the looper
 * obtained from client.h.p runs. It then checks that the data has reached the RemoteService stored
 * under EpgRequestClient.requestCache.
 */
package app.epg.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import e4.RemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EpgRequestClientTest {
    @Test
    public void requestCompletesOnceTheManagersThreadRanTheCall() {
        EpgRequestClient client = new EpgRequestClient(RuntimeEnvironment.getApplication());
        ShadowLooper managerLooper = shadowOf(client.h.p.getLooper());
        managerLooper.pause();
        f4.p data = new f4.p();

        r4.l_2 task = client.request(data);
        assertFalse(task.isComplete());

        // Pausing first and idling here is what makes both the incomplete and the completed states
        // observable.
        managerLooper.idle();
        assertTrue(task.isComplete());
        assertTrue(task.isSuccessful());
        assertTrue(((RemoteService) client.h.clients.get(EpgRequestClient.requestCache)).received.contains(data));
    }
}
