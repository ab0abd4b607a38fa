/*
 * Turns numbered messages from the update flow into UI on the manager's context. Depending on the
 * code it shows a blocking spinner, shows an error or completion dialog, or calls back into the
 * RpkDataManager step methods. Every message first dismisses any wait dialog held in the shared
 * host.waitDialog field, so code 1 starts the spinner and any later message ends it. Codes not
 * listed in the switch only dismiss the dialog.
 */
package com.norratro.ticket.rpkdata;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norratro.core.AppConfig;
import com.norratro.utils.android.DialogUtil;
import com.norratro.utils.android.LogUtil;
import com.norratro.vividruntime.gg_1411.R;

/** アップデート画面と通信するハンドラクラス */
final class LoaderMessageHandler extends Handler {
    /**
     * Manager whose context and whose waitDialog and allUninstall fields this handler reads and
     * writes.
     */
    final RpkDataManager host;

    LoaderMessageHandler(RpkDataManager manager) {
        super();
        host = manager;
    }

    /**
     * ハンドラ処理
     * 
     * @param msg 受信したメッセージ
     **/
    @Override
    public final void handleMessage(Message msg) {
    	LogUtil.debug("handleMessage what:" + msg.what);
        // Runs before the switch so a second code 1 replaces the spinner instead of stacking
        // another. Failures here are ignored so that the message itself is still handled.
        try {
            if(host.waitDialog!=null){
            	host.waitDialog.dismiss();
            	host.waitDialog = null;
            }
        } catch (Exception e) { }

        try {
            switch (msg.what) {
            case 1:
            	// The spinner is not cancelable, so it stays on screen until the next message
            	// arrives and the dismiss step above removes it.
            	host.waitDialog = new WaitDialog(this, RpkDataManager.getContext(host));
            	host.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            	host.waitDialog.setMessage(RpkDataManager.getContext(host).getString(R.string.ggee_ticket_wait_message));
            	host.waitDialog.setCancelable(false);
            	host.waitDialog.show();
                break;
            case 50:
            	RpkDataManager.onUpdateStep50(host);
            	break;
            case 56:
            	RpkDataManager.onUpdateStep56(host);
            	break;
            case 41:
            	// The cast requires the manager's context to be an Activity. The attached intent
            	// opens the market URL with this app's package name appended.
            	DialogUtil.showMessage((Activity)RpkDataManager.getContext(host), 
            			RpkDataManager.getContext(host), 
            			RpkDataManager.getContext(host).getString(R.string.ggee_ticket_apk_error),
            			true,
					    new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getMarketUrl() + RpkDataManager.getContext(host).getPackageName())));
            	break;
            case 42:
                DialogUtil.showMessage(null,
                			RpkDataManager.getContext(host),
            				RpkDataManager.getContext(host).getString(R.string.ggee_ticket_network_error),
            				false, null);
                break;
            case 43:
            	DialogUtil.showMessage(null,
            				RpkDataManager.getContext(host),
            				RpkDataManager.getContext(host).getString(R.string.ggee_ticket_noupdate),
            				false, null);
            	break;
            case 70:
            	host.updateState();
            	break;
            case 53:
            	String m;
            	// allUninstall chooses between the all-uninstalled text and the single-uninstall
            	// completion text.
            	if(host.allUninstall)m = RpkDataManager.getContext(host).getString(R.string.ggee_ticket_rpk_all_uninstall_complete);
            	else m = RpkDataManager.getContext(host).getString(R.string.ggee_ticket_rpk_uninstall_complete);
            	DialogUtil.showMessage((Activity)RpkDataManager.getContext(host), RpkDataManager.getContext(host), m,true,null);
            	break;
            }

        } catch (Exception e) {
        	// Any failure in the switch, such as a failed Activity cast, is logged instead of
        	// thrown.
        	LogUtil.error("handler error e:" + e.toString());
        }
    }
}
