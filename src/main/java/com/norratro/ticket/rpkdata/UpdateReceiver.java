/*
 * Listens for the ticket loader update broadcast on the manager's context. On each broadcast it
 * posts an UpdateNotifyRunnable to the manager's handler, so the follow-up work runs on that
 * handler's thread. startListening must be called before stopListening, and errors in either
 * method are logged rather than thrown.
 */
package com.norratro.ticket.rpkdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norratro.utils.android.LogUtil;

/** APK状態変更の通知を受け取る **/
final class UpdateReceiver extends BroadcastReceiver {
    final RpkDataManager host;

    UpdateReceiver(RpkDataManager manager) {
        super();
        host = manager;
    }

    public final void startListening() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.ggee.ticketloader.update.1411");
            // Registers the manager's updateReceiver field rather than this instance, so that
            // field must already hold the receiver to listen with.
            RpkDataManager.getContext(host).registerReceiver(host.updateReceiver, intentFilter);
        } catch (Exception e) {
            LogUtil.error("ApplicationsIntentReceiver init e:" + e.toString());
        }
    }

    public final void stopListening() {
        try {
            // Unregistering a receiver that is not registered throws, and that exception is caught
            // and logged here.
            RpkDataManager.getContext(host).unregisterReceiver(host.updateReceiver);
        } catch (Exception e) {
            LogUtil.error("ApplicationsIntentReceiver destroy e:" + e.toString());
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	LogUtil.debug("ApplicationsIntentReceiver:" + intent);
        // Matches the single action that startListening registers in its filter.
        if (intent.getAction().equals("android.intent.action.ggee.ticketloader.update.1411")) {
            host.handler.post(new UpdateNotifyRunnable(this));
        }
    }
}
