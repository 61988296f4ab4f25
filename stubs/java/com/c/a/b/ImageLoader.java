// Adapter for Universal Image Loader: the one instance of the obfuscated loader types e_2 and g_2.
package com.c.a.b;

public class ImageLoader extends g_2 {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
}
