// Adapter for loopj android-async-http: in-house alias of com.loopj.android.http.RequestParams.
package com.http.client.params;

import com.loopj.android.http.RequestParams;

public class HttpParams extends RequestParams {
}
