/*
 * Runnable that dismisses the popup held by its ApiResponseHandler, which posts it with a 3000 ms
 * delay.
 */
package com.lormenia.qwb.utils;

class ApiRetryTask implements Runnable {
    final ApiResponseHandler parent;

    ApiRetryTask(ApiResponseHandler apiResponseHandler) {
        this.parent = apiResponseHandler;
    }

    @Override
    public void run() {
        this.parent.loader.dismiss();
    }
}
