/*
 * Collects the camera and external-storage permissions that are not yet granted and asks for all
 * of them in one system dialog. A screen can therefore call requestPermissions before opening the
 * picker without tracking which permissions it already holds.
 */
package com.lormenia.qwb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions the photo picker needs (camera, reading and writing pictures).
 */
public class PermissionUtils {

	/**
	 * These are checked in this order, and the ungranted ones keep that order in the request.
	 */
	private static final String[] PICTURE_PERMISSIONS = {Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/** Asks the user for those of the picture permissions not granted yet; nothing when all are. */
	public static void requestPermissions(Activity activity, Context context) {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : PICTURE_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			// Request code 1 comes back in the activity's onRequestPermissionsResult; the list is
			// copied into an array of exactly its size.
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 1);
		}
	}
}
