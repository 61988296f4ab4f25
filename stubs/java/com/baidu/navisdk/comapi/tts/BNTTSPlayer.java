// Stand-in for the Baidu navigation SDK's speech player: there is no speech here.
package com.baidu.navisdk.comapi.tts;

public class BNTTSPlayer {

	public static void initPlayer() {
	}
}
