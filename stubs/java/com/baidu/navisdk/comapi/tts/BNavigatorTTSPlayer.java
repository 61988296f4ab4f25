// Stand-in for the Baidu navigation SDK's navigator speech player: keeps the listener; no speech here.
package com.baidu.navisdk.comapi.tts;

public class BNavigatorTTSPlayer {

	private static IBNTTSPlayerListener listener;

	public static void setTTSPlayerListener(IBNTTSPlayerListener ttsListener) {
		listener = ttsListener;
	}
}
