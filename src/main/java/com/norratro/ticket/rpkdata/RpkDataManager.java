/*
 * Drives the RPK flow for one game. It starts the check service, picks the next step from stored
 * preferences, downloads the RPK file into app storage and deletes RPK files. Each outcome is
 * posted to its handler as a numeric message. The constructor starts the update receiver
 * listening, and the owner must stop it when done.
 */
package com.norratro.ticket.rpkdata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.norratro.core.AppConfig;
import com.norratro.utils.android.PreferenceUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** RPKの更新と削除 */
final class RpkDataManager {
    static final String TAG = "ggee_ticket_1411";
    static final String APK_KEY = "apk_url";
    static final String RPK_KEY = "rpk_update";
    static final String STATUS_KEY = "checked_date";

    private final Context context;
    final String gameId;
    final Handler handler = new LoaderMessageHandler(this);
    final UpdateReceiver updateReceiver = new UpdateReceiver(this);
    WaitDialog waitDialog;
    boolean allUninstall;

    RpkDataManager(Context context, String gameId) {
        this.context = context;
        this.gameId = gameId;
        updateReceiver.startListening();
    }

    static Context getContext(RpkDataManager manager) {
        return manager.context;
    }

    /**
     * startService returns at once, so code 70 is posted without waiting for the check.
     */
    void checkUpdate() {
        context.startService(new Intent(context, GameDataRPKUpdateCheckService.class).putExtra("gameId", gameId));
        handler.sendEmptyMessage(70);
    }

    /**
     * A stored APK URL wins: it is cleared and reported once as 41. Otherwise an RPK flag of
     * "true" gives 50, and anything else, including unset, gives 43.
     */
    void updateState() {
        if (!PreferenceUtil.getString(context, APK_KEY, TAG).isEmpty()) {
            PreferenceUtil.putString(context, APK_KEY, "", TAG);
            handler.sendEmptyMessage(41);
        } else {
            handler.sendEmptyMessage("true".equals(PreferenceUtil.getString(context, RPK_KEY, TAG)) ? 50 : 43);
        }
    }

    /**
     * Posts 1 first. A new thread then downloads base URL + gameId + ".rpk", e.g. .../1411.rpk,
     * over any existing copy, posting 56 on success or 42 on any exception.
     */
    static void onUpdateStep50(RpkDataManager host) {
        host.handler.sendEmptyMessage(1);
        new Thread(() -> {
            try (InputStream in = new URL(AppConfig.getInstance().getUpdateUrl() + host.gameId + ".rpk").openStream()) {
                Files.copy(in, new File(host.context.getFilesDir(), host.gameId + ".rpk").toPath(), StandardCopyOption.REPLACE_EXISTING);
                host.handler.sendEmptyMessage(56);
            } catch (Exception e) {
                host.handler.sendEmptyMessage(42);
            }
        }).start();
    }

    static void onUpdateStep56(RpkDataManager host) {
        // Clearing the flag first makes the following updateState skip the download branch.
        PreferenceUtil.putString(host.context, RPK_KEY, "false", TAG);
        host.updateState();
    }

    void uninstall(boolean all) {
        allUninstall = all;
        for (File file : context.getFilesDir().listFiles()) {
            // With all set, every .rpk file is deleted, e.g. 9999.rpk too; otherwise only
            // gameId.rpk is.
            if (all ? file.getName().endsWith(".rpk") : file.getName().equals(gameId + ".rpk")) file.delete();
        }
        handler.sendEmptyMessage(53);
    }
}
