/*
 * Runnable that dismisses the popup of its LoggingResponseHandler, which posts it with a 3000 ms
 * delay.
 */
package com.lormenia.qwb.utils;

class LoggingRetryTask implements Runnable {
    final LoggingResponseHandler parent;

    LoggingRetryTask(LoggingResponseHandler loggingResponseHandler) {
        this.parent = loggingResponseHandler;
    }

    @Override
    public void run() {
        this.parent.loader.dismiss();
    }
}
