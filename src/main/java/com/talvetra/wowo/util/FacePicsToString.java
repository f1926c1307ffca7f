/*
 * Builds post JSON for face images: picture ids are written into the images' imgId, then
 * generatePostJson serialises them with a fixed location.
 */
package com.talvetra.wowo.util;

import com.talvetra.wwutil.BaseTypeUtils;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNLocation;

import java.util.List;

public class FacePicsToString
{
	public static String getPicsMessage(List<String> picIds, List<MNImage> mnImages)
	{
		String result = null;
		if(!BaseTypeUtils.isListEmpty(picIds) && !BaseTypeUtils.isListEmpty(mnImages))
		{
			// Pairs by index up to the shorter list, so 3 ids and 5 images change only the first
			// three of the caller's image objects.
			int length = Math.min(picIds.size(), mnImages.size());
			for(int i = 0; i < length; i++)
			{
				mnImages.get(i).imgId = picIds.get(i);
			}
			MNLocation location = new MNLocation();
			location.latitude = 114.1f;
			location.longitude = 90.6f;
			try
			{
				result = MNImage.generatePostJson(mnImages, null, location).toString();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}
