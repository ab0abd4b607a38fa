/*
 * Progress dialog; the test ignores dialogs of this type when waiting for message dialogs.
 */
package com.norratro.ticket.rpkdata;

import android.app.ProgressDialog;
import android.content.Context;

/** 処理中ダイアログ */
final class WaitDialog extends ProgressDialog {
    WaitDialog(LoaderMessageHandler handler, Context context) {
        super(context);
    }
}
