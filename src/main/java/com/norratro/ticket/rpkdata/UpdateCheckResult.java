/*
 * Update flags for the APK and RPK, plus the APK download URL.
 */
package com.norratro.ticket.rpkdata;

/** 更新確認の結果 */
final class UpdateCheckResult {
    boolean apkUpdate;
    String apkUrl;
    boolean rpkUpdate;
}
