/*
 * Android service that checks whether the update server has newer APK or RPK data for the game id
 * passed as the gameId extra. Each start runs the check on a new thread. checkUpdate compares
 * server Last-Modified times against the installed package and the local RPK file.
 */
package com.norratro.ticket.rpkdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norratro.core.AppConfig;

import java.io.File;
import java.net.URL;

/** 更新確認サービス */
public class GameDataRPKUpdateCheckService extends Service {
    final Context context = this;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new UpdateCheckTask(this, intent.getStringExtra("gameId"), RpkDataManager.APK_KEY,
                RpkDataManager.TAG, RpkDataManager.RPK_KEY, RpkDataManager.STATUS_KEY)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    UpdateCheckResult checkUpdate(String gameId) throws Exception {
        String base = AppConfig.getInstance().getUpdateUrl() + gameId;
        UpdateCheckResult result = new UpdateCheckResult();
        result.apkUrl = base + ".apk";
        // getLastModified returns 0 when the server gives no date, so no APK update is flagged
        // then.
        result.apkUpdate = new URL(result.apkUrl).openConnection().getLastModified() > getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
        // A missing local file has lastModified 0, so any dated server copy counts as newer.
        result.rpkUpdate = new URL(base + ".rpk").openConnection().getLastModified() > new File(getFilesDir(), gameId + ".rpk").lastModified();
        return result;
    }
}
