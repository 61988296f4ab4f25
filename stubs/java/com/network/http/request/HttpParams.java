// Adapter for loopj android-async-http: in-house alias of com.loopj.android.http.RequestParams.
package com.network.http.request;

import com.loopj.android.http.RequestParams;

public class HttpParams extends RequestParams {
}
