// Stand-in for the Baidu navigation SDK's speech player listener (the stand-in player speaks nothing).
package com.baidu.navisdk.comapi.tts;

public interface IBNTTSPlayerListener {
}
