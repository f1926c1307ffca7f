/*
 * Holds shared image constants and resolves the folder for temporarily stored edited images; when
 * FileUtil.getDir throws, the error is logged and null is returned.
 */
package com.talvetra.wowo.util;

import com.talvetra.framework.utils.storage.FileUtil;
import com.talvetra.framework.utils.storage.WowoDir;
import com.talvetra.wwutil.log.Log4Android;

import java.io.File;

public abstract class Configs
{
	public static final String PICTURE_SUFFIX = ".jpg_";
	/** 默认保存图片的质量    */
	public static final int IMAGE_SAVE_QUALITY = 85;

	/**
	 * 获取用于本地临时存放编辑图片的文件夹
	 */
	public static final File getTempEditImageHome()
	{
		File dir = null;
		try
		{
			dir = FileUtil.getDir(WowoDir.lanrerix_users_current_edit_image, "temp", true);
		}
		catch(Exception e)
		{
			Log4Android.e(e);
		}
		return dir;
	}
}
