/*
 * Supplies the list of camera preview sizes by looking in three places in turn: the static
 * in-memory list, then a string kept in system preferences, then a camera query whose result is
 * written back to preferences. getSizesString and parseSizeList write and read that stored text,
 * one line per size as width, the letter x, height and a newline, so 1280 by 720 plus 640 by 480
 * is stored as "1280x720\n640x480\n".
 */
package com.talvetra.wowo.util;

import android.text.TextUtils;

import com.core.glcore.camera.MCamera;
import com.core.glcore.config.Size;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CameraSizeUtil
{
	/**
	 * Shared cache; getCameraSupportSizeList hands out this same list object, so changes a caller
	 * makes to it persist across calls.
	 */
	private static List<Size> cameraSupportSizeList;
	private static final String KEY = "camera_support_sizes";
	private static final String LINE_SEPERATE = "\n";//行之间隔开
	private static final String SIZE_SEPERATE = "x";//分辨率的宽和高数值之间

	public static List<Size> getCameraSupportSizeList()
	{
		List<Size> list;
		if(checkListValid())
		{
			list = cameraSupportSizeList;
		}
		else
		{
			//再去sp读取
			String sizes = PreferenceUtil.getSystemPreference(KEY, "");
			cameraSupportSizeList = parseSizeList(sizes);
			//如果还未有，则调用
			if(!checkListValid())
			{
				cameraSupportSizeList = MCamera.getCameraSupportList(3);
				// Nothing is saved when the query yields no writable size, so the next call
				// queries the camera again.
				saveSizes(cameraSupportSizeList);
			}
			list = cameraSupportSizeList;
		}
		return list;
	}

	private static boolean checkListValid()
	{
		return !BaseTypeUtils.isListEmpty(cameraSupportSizeList);
	}

	private static void saveSizes(List<Size> sizes)
	{
		final String sizeStrings = getSizesString(sizes);
		if(!TextUtils.isEmpty(sizeStrings))
		{
			PreferenceUtil.saveSystemPreference(KEY, sizeStrings);
		}
	}

	public static String getSizesString(List<Size> sizes)
	{
		final String result;
		//数据合法性保障
		if(BaseTypeUtils.isListEmpty(sizes))
		{
			result = null;
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			for(int i = 0, l = sizes.size(); i < l; i++)
			{
				Size size = sizes.get(i);
				if(size != null)
				{
					//宽x高\n
					sb.append(size.getWidth()).append(SIZE_SEPERATE).append(size.getHeight()).append(LINE_SEPERATE);
				}
			}
			result = sb.toString();
		}
		return result;
	}

	public static List<Size> parseSizeList(String sizeListString)
	{
		final List<Size> result;
		//数据合法性保障
		if(TextUtils.isEmpty(sizeListString))
		{
			result = null;
		}
		else
		{
			// Splitting drops the trailing empty string left by the final newline.
			String[] lines = sizeListString.split(LINE_SEPERATE);
			int len = lines.length;
			result = new ArrayList<>(len);
			for(int i = 0; i < len; i++)
			{
				String line = lines[i];
				Size size = parseSize(line);
				if(size != null)
				{
					result.add(size);
				}
			}
		}
		return result;
	}

	private static Size parseSize(String sizeString)
	{
		Size size = null;
		if(!TextUtils.isEmpty(sizeString))
		{
			String[] subs = sizeString.split(SIZE_SEPERATE);
			// Exactly two parts are required, so text such as 1280x720x1 is skipped; a non-numeric
			// part makes parseInt throw, which also leaves null and the caller drops that line.
			if(subs.length == 2)
			{
				try
				{
					int w = Integer.parseInt(subs[0]);
					int h = Integer.parseInt(subs[1]);
					size = new Size(w, h);
				}
				catch(Exception e)
				{
				}
			}
		}
		return size;
	}
}
