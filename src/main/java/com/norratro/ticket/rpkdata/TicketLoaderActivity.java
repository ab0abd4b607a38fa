/*
 * Screen for game 1411 that starts an update check when created. Its menu offers deleting this
 * game's RPK data or all RPK data.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norratro.vividruntime.gg_1411.R;

/** アップデート画面 */
public class TicketLoaderActivity extends Activity {
    RpkDataManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new RpkDataManager(this, "1411");
        manager.checkUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.ggee_ticket_rpk_uninstall);
        menu.add(0, 2, 0, R.string.ggee_ticket_rpk_all_uninstall);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item id 2 deletes every RPK file; any other id deletes only this game's.
        manager.uninstall(item.getItemId() == 2);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the listening started in the manager's constructor.
        manager.updateReceiver.stopListening();
        super.onDestroy();
    }
}
