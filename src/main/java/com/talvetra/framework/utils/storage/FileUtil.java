/*
 * Resolves and creates folders under an app home folder on external storage, named by WowoDir
 * addresses, plus a private internal data folder. Each external lookup runs through
 * getDir(WowoDir), which checks that storage is mounted, caches the home path, fills in the "%s"
 * placeholder and creates the folder if absent. The sub-folder and file overloads build on that
 * result. saveImageToCallery writes a bitmap into the camera folder and asks the media scanner to
 * index it.
 */
package com.talvetra.framework.utils.storage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.preference.PreferenceUtil;
import com.talvetra.wwutil.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil extends com.talvetra.wwutil.FileUtil {
   
	
	
	public static File getDataDir() {
        // Context.getDir creates the folder if needed, and MODE_PRIVATE keeps it inside the app's
        // own storage.
        return AppContext.getContext().getDir("data", Context.MODE_PRIVATE);
	}


	/**
	 * Home path cached by the first successful initAppHomeDir call and reused afterwards; null or
	 * empty means it has not been computed yet.
	 */
	private static String APP_HOME_PATH;
	
	private static void initAppHomeDir() throws Exception {
        // The mounted check runs on every call, even after the path is cached, so a later unmount
        // makes each lookup throw.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new Exception("External storage not mounted");
        }

        if (TextUtils.isEmpty(APP_HOME_PATH)) {
            try {
                String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
                if(!PATH_SDCARD.endsWith("/"))
                	PATH_SDCARD += "/";
                // The storage root with a trailing slash plus "lanrerix", the address of
                // WowoDir.lanrerix.
                APP_HOME_PATH = PATH_SDCARD + WowoDir.lanrerix;

            } catch (Exception e) {
                // Reset so a failed attempt leaves no partial path, and the next call computes it
                // again.
                APP_HOME_PATH = null;
                throw e;
            }
        }
    }

	public static File getDir(WowoDir tag) throws Exception {
		initAppHomeDir();
		String _dir = tag.toString();
		
		
		// Only per-user addresses such as "users/%s/cache" carry the placeholder.
		if(_dir.contains("%s")){
			_dir = replaceAll(_dir, "%s", PreferenceUtil.KEY_UNIQUE_ID);
		}
		
		File f = null;
		
		if(TextUtils.isEmpty(_dir)){
			f = null;
		}else{
			// mkdirs also creates missing parents, so nested addresses like "avatar/large" work on
			// first use.
			f = new File(APP_HOME_PATH, _dir);
			
			if(!f.exists()){
				f.mkdirs();
			}
		}
		
		
		
		return f;
	}
	
	/**
	 * 高效
	 */
	private static String replaceAll(String str,String old,String newW){
		
		int index = str.indexOf(old);
		
		while(index != -1){
			// For "users/%s/cache" with replacement "abc", index 6 gives "users/abc/cache". The
			// next search starts at 9, past the inserted text, so a replacement that itself
			// contains "%s" is never rescanned.
			str = str.substring(0, index) + newW + str.substring(index+old.length());
			
			index = str.indexOf(old,index + newW.length());
		}
		
		return str;
	}

    public static File getDir(WowoDir tag, String sub) throws Exception {
        File dir = getDir(tag);
        File subDir = new File(dir, sub);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    /**
     * 获取文件夹，并且隐藏文件夹
     */
    public static File getDir(WowoDir tag, String sub, boolean nomedia) throws Exception {
    	File dir = getDir(tag);
    	File subDir = new File(dir, sub);
    	if (!subDir.exists()) {
    		subDir.mkdirs();
    	}
    	if (nomedia) {
    		// The Android media scanner skips folders holding a .nomedia marker, so files here
    		// stay out of gallery apps.
    		File nomeidiaFile = new File(subDir, ".nomedia");
    		if (!nomeidiaFile.exists()) {
    			nomeidiaFile.createNewFile();
    		}
    	}
    	return subDir;
    }
    
    public static File getFile(WowoDir parentDir, String fileName) throws Exception {
        File dir = getDir(parentDir);
        return new File(dir, fileName);
    }

    public static File getFile(WowoDir parentDir, String parentSub, String fileName) throws Exception {
        File dir = getDir(parentDir, parentSub);
        return new File(dir, fileName);
    }

	public static String saveImageToCallery(Context context, Bitmap bitmap) throws Exception {
		String path = "";
		FileOutputStream fos = null;
		try{
			// Millisecond timestamps keep successive saves from sharing a name unless two land in
			// the same millisecond.
			String fileName = System.currentTimeMillis()+".jpg";
			File file = new File(FileUtil.getDir(WowoDir.lanrerix_camera), fileName);
			file.createNewFile();
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			// Closed before the broadcast so the scanner reads a complete file; the close in
			// finally covers failures before this point.
			fos.close();
			// Asks the media scanner to index the new file so it appears in gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			context.sendBroadcast(intent);
			path = file.getAbsolutePath();

		}catch(Exception e){
		}finally{
			StreamUtil.closeQuietly(fos);
		}
		return path;
	}
}
