/*
 * Builds absolute paths for recorded videos, photos, a share image and sign-up images inside
 * directories obtained from FileUtil, and also deletes or looks up related directories. Each path
 * method returns null when its directory cannot be obtained, because any exception from getDir is
 * caught and logged. Before returning, each path method creates a marker file in the directory,
 * ".nomedia" or ".signUp" for sign-up images, and only logs a failure to create it. Only the path
 * is produced; the media file itself is never created here.
 */
package com.talvetra.framework.utils;

import com.talvetra.framework.utils.storage.FileUtil;
import com.talvetra.framework.utils.storage.WowoDir;
import com.talvetra.wwutil.log.Log4Android;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalPathUtil
{
	public static String generateVideoPath(){
		File dir = null;
		try {
			 dir = FileUtil.getDir(WowoDir.lanrerix_users_current_momentvideo,"temp");
		} catch (Exception e) {
			Log4Android.e(e);
		}

		if(dir == null)
			return null;
		File nomedia = new File(dir,".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				Log4Android.e(e);

			}
		}
		// The name is the current epoch milliseconds, so two calls in the same millisecond return
		// the same path.
		File videofile = new File(dir,System.currentTimeMillis()+".mp4");
			
		return videofile.getAbsolutePath();
	}
	
	public static String generatePhotoPath(){
		File photodir = null;
		try {
			photodir = FileUtil.getDir(WowoDir.lanrerix_users_current_photo);
		} catch (Exception e) {
			Log4Android.e(e);
		}
			
		if(photodir == null)
			return null;
		File nomedia = new File(photodir,".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				Log4Android.e(e);
			}
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String timestamp = sdf.format(new Date());
		File photofile = new File(photodir,timestamp+".png");
		//deal with repeat
		for(int i=1;photofile.exists();i++)
		{
			photofile = new File(photodir,timestamp+"_"+i+".png");
		}
		return photofile.getAbsolutePath();
	}

	public static String sharePhotoPath(){
		File photodir = null;
		try {
			photodir = FileUtil.getDir(WowoDir.lanrerix_users_current_photo);
		} catch (Exception e) {
			Log4Android.e(e);
		}

		if(photodir == null)
			return null;
		File nomedia = new File(photodir,".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				Log4Android.e(e);
			}
		}

		// The name is fixed, so every call returns the same path and a new share image replaces
		// the previous one.
		File photofile = new File(photodir,"share.png");

		return photofile.getAbsolutePath();
	}


	public static String getSignUpPhotoPath(int i){
		File photodir = null;
		try {
			photodir = FileUtil.getDir(WowoDir.lanrerix_users_sign_up_image);
		} catch (Exception e) {
			Log4Android.e(e);
		}

		if(photodir == null)
			return null;
		File nomedia = new File(photodir,".signUp");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				Log4Android.e(e);
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String timestamp = sdf.format(new Date());
		// i is appended right after the seconds with no separator, so i = 3 ends the name in
		// "-ss3.jpg" form.
		File photofile = new File(photodir,timestamp+i+".jpg");

		return photofile.getAbsolutePath();
	}

	public static void deleteSignUpPhoto(){
		try {
			File signUpDir = FileUtil.getDir(WowoDir.lanrerix_users_sign_up_image);
			// Removes the whole sign-up directory. Failures are printed, never thrown.
			FileUtil.deleteRecursive(signUpDir);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public static File getEmojiDir(String dirname) {
		try {
			return FileUtil.getDir(WowoDir.lanrerix_emotes,dirname);
		} catch (Exception e) {
			// Any failure to get the emote directory yields null, so callers must check for it.
			return null;
		}
	}
}
