/*
 * Runs one update check for a game, records the outcome in preferences, then stops the service and
 * kills its process. A found APK URL and an RPK update flag are stored under keys supplied by the
 * caller. At most one update broadcast is sent per run, which UpdateReceiver listens for. The
 * check date is written whether or not the check succeeded.
 */
package com.norratro.ticket.rpkdata;

import android.content.Intent;
import android.os.Process;

import com.norratro.utils.android.LogUtil;
import com.norratro.utils.android.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateCheckTask implements Runnable {

    final String apkKey; 
	final String gameId;
	final String tag;
	final String statusKey;
	final String rpkKey;
	final GameDataRPKUpdateCheckService service;

	UpdateCheckTask(GameDataRPKUpdateCheckService service, String gameId, String apkKey, String tag, String rpkKey, String statusKey) {
		this.service = service;
		this.gameId = gameId ;
	    this.apkKey = apkKey; 
	    this.tag = tag;
	    this.rpkKey = rpkKey;
	    this.statusKey = statusKey;
	}

	@Override
	public final void run( ) { 
        try {
            LogUtil.debug("TicketLoaderUpdateCheckService isUpdateCheck");
            UpdateCheckResult result = service.checkUpdate(gameId);
            if(result.apkUpdate){
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast APK Update");
                PreferenceUtil.putString(service.context, apkKey, result.apkUrl, tag);
                //APKアップデートだけの時はブロードキャストだけやる。
                if(!result.rpkUpdate)service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1411"));
            }
            // When both updates are found, only this branch broadcasts, because the APK branch
            // skips its broadcast whenever rpkUpdate is true.
            if(result.rpkUpdate){
                LogUtil.debug("TicketLoaderUpdateCheckService sendBroadcast RPK Update");
                PreferenceUtil.putString(service.context, rpkKey, "true", tag);
                service.sendBroadcast(new Intent("android.intent.action.ggee.ticketloader.update.1411"));
            }
        } catch (Exception e) {        	
        }
        
        // Reached even when the check throws, so the date of the attempt is always stored. If
        // formatting fails, the empty string is stored instead.
        String checkedDate = "";
        try {
    	    // Day-level format, so runs on the same day store the same value.
    	    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	        checkedDate = format.format(new Date());
        } catch (Exception e) {
        }
        PreferenceUtil.putString(service.context, statusKey, checkedDate, tag);
	    LogUtil.debug("TicketLoaderUpdateCheckService stopSelf");
        service.stopSelf();
        // Kills the current process after the preference writes and stopSelf, which ends
        // everything running in that process, not only this service.
        Process.killProcess(Process.myPid());
     } 
}
