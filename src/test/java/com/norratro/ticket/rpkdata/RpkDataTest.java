/*
 * Robolectric tests for the loader screen, the check service and the RPK manager, using game 1411
 * and a file-based stub server under stubs/server/. Tests set preferences and the update URL
 * directly, then wait for the message dialog or preference value the flow produces.
 */
package com.norratro.ticket.rpkdata;

import static com.norratro.ticket.rpkdata.RpkDataManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.norratro.utils.android.PreferenceUtil;
import com.norratro.vividruntime.gg_1411.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RpkDataTest {
    final Application app = RuntimeEnvironment.getApplication();
    final File data = new File(app.getFilesDir(), "1411.rpk");
    final Intent update = new Intent("android.intent.action.ggee.ticketloader.update.1411");

    {
        // Runs for each test instance, restoring the stub URL that an earlier test may have
        // changed.
        System.setProperty("ggee.update.url", "file:stubs/server/");
    }

    TicketLoaderActivity launch() {
        return Robolectric.buildActivity(TicketLoaderActivity.class).setup().get();
    }

    void expect(int text) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
        // posted messages get handled.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Skips the progress dialog so that only message dialogs are compared.
            if (d != null && d.isShowing() && !(d instanceof WaitDialog)) {
                assertEquals(app.getString(text), shadowOf(d).getMessage().toString());
                return;
            }
        }
        fail();
    }

    void put(String key, String value) {
        PreferenceUtil.putString(app, key, value, TAG);
    }

    String get(String key) {
        return PreferenceUtil.getString(app, key, TAG);
    }

    /**
     * Clearing the status key lets the loop detect when the started check writes today's date
     * there.
     */
    void check(String url) throws Exception {
        System.setProperty("ggee.update.url", url);
        put(STATUS_KEY, "");
        Robolectric.buildService(GameDataRPKUpdateCheckService.class, new Intent().putExtra("gameId", "1411")).create().startCommand(0, 1);
        while (get(STATUS_KEY).isEmpty()) Thread.sleep(10);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), get(STATUS_KEY));
    }

    @Test
    public void launchShowsStateAndStartsCheck() throws Exception {
        // With empty preferences, launching ends in the no-update message.
        launch();
        expect(R.string.ggee_ticket_noupdate);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GameDataRPKUpdateCheckService.class.getName(), started.getComponent().getClassName());
        assertEquals("1411", started.getStringExtra("gameId"));
    }

    @Test
    public void checkFlagsNewerDataAndBroadcasts() throws Exception {
        // An empty directory offers no newer file, so nothing is broadcast.
        check("file:target/empty/");
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        check("file:stubs/server/");
        assertEquals("true", get(RPK_KEY));
        assertEquals(update.getAction(), shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void updateBroadcastDownloadsData() throws Exception {
        launch();
        put(RPK_KEY, "true");
        // Port 1 is expected to refuse connections, so the download fails with the network error
        // message.
        System.setProperty("ggee.update.url", "http://localhost:1/");
        app.sendBroadcast(update);
        expect(R.string.ggee_ticket_network_error);
        System.setProperty("ggee.update.url", "file:stubs/server/");
        app.sendBroadcast(update);
        // The second broadcast downloads from the stub, clears the flag and ends in the no-update
        // message.
        expect(R.string.ggee_ticket_noupdate);
        assertTrue(data.exists());
    }

    @Test
    public void storedApkUrlOpensMarket() throws Exception {
        // Any non-empty stored APK URL leads to the APK error message on launch.
        put(APK_KEY, "url");
        Activity activity = launch();
        expect(R.string.ggee_ticket_apk_error);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test expects the market prefix to be followed by the app's package name.
        assertEquals("market://details?id=com.norratro.vividruntime.gg_1411", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallRemovesGameData() throws Exception {
        Activity activity = launch();
        File other = new File(app.getFilesDir(), "9999.rpk");
        data.createNewFile();
        other.createNewFile();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Item 0 is the single-game uninstall and item 1 is the all-game one.
        activity.onOptionsItemSelected(menu.getItem(0));
        expect(R.string.ggee_ticket_rpk_uninstall_complete);
        assertTrue(!data.exists() && other.exists());
        activity.onOptionsItemSelected(menu.getItem(1));
        expect(R.string.ggee_ticket_rpk_all_uninstall_complete);
        assertFalse(other.exists());
    }
}
