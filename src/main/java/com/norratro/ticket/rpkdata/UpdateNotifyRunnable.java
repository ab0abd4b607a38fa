/*
 * Posts code 70 to the receiver's manager handler, the same code checkUpdate posts.
 */
package com.norratro.ticket.rpkdata;

/** 更新通知 */
final class UpdateNotifyRunnable implements Runnable {
    final UpdateReceiver receiver;

    UpdateNotifyRunnable(UpdateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        receiver.host.handler.sendEmptyMessage(70);
    }
}
