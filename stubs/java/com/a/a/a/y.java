// Adapter for loopj android-async-http (obfuscated RequestParams variant): the request parameters of z.
package com.a.a.a;

public class y extends z {
}
