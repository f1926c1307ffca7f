/*
 * Returns the camera's supported picture sizes through three tiers: a static in-memory list, then
 * text kept in default preferences under CACHE_KEY, then a live query through CameraImpl.
 * sizesToString and parseSizes convert between the list and that text, one "widthxheight" entry
 * per line. A freshly queried list is written back, so later calls stop at the first or second
 * tier.
 */
package unnamed;

import com.core.glcore.config.Size;

import android.text.TextUtils;

import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *
 * {@link Size}，支持缓存
 *
 * </pre>
 */
public class CameraSizeCache {

    private static final String CACHE_KEY = "camera_support_sizes";
    private static final String SIZE_SEPARATOR = "x";
    private static final String LINE_SEPARATOR = "\n";

    /**
     * Shared by all callers; null or empty counts as not loaded, so getSupportedSizes falls
     * through to the next tier.
     */
    private static List<Size> cachedSizes;

    /**
     * 获取当前摄像头支持的图片大小。支持缓存
     *
     * @return 支持的大小
     */
    public static List<Size> getSupportedSizes() {
        if (isCacheValid()) {
            return cachedSizes;
        }

        // A missing preference yields "", which parseSizes turns into null, so the check below
        // fails and the camera is queried.
        cachedSizes = parseSizes(PreferenceHelper.getDefaultString(CACHE_KEY, ""));
        if (isCacheValid()) {
            return cachedSizes;
        }

        cachedSizes = CameraImpl.fetchSupportedSizes(3);
        // An empty query result is neither stored nor counted as valid, so the next call queries
        // the camera again.
        saveToCache(cachedSizes);
        return cachedSizes;
    }

    private static boolean isCacheValid() {
        return !ValueUtils.isEmpty(cachedSizes);
    }

    private static void saveToCache(List<Size> supportedSizes) {
        String sizeStrs = sizesToString(supportedSizes);
        if (TextUtils.isEmpty(sizeStrs)) {
            return;
        }
        PreferenceHelper.putDefaultString(CACHE_KEY, sizeStrs);
    }

    /**
     * 将Size列表转换为方便存储的字符串
     *
     * @param sizes List对象
     * @return 字符串
     */
    public static String sizesToString(List<Size> sizes) {
        if (ValueUtils.isEmpty(sizes)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Size size;
        // Null entries are skipped and every written entry ends with a newline, so [1920x1080,
        // 1280x720] becomes "1920x1080\n1280x720\n".
        for (Iterator<Size> iterator = sizes.iterator(); iterator.hasNext(); ) {
            size = iterator.next();
            if (size != null) {
                builder.append(size.getWidth());
                builder.append(SIZE_SEPARATOR);
                builder.append(size.getHeight());
                builder.append(LINE_SEPARATOR);
            }
        }

        return builder.toString();
    }

    /**
     * 将字符串解析成Size的list
     *
     * @param sizes 字符串
     * @return Size列表
     */
    public static List<Size> parseSizes(String sizes) {
        if (TextUtils.isEmpty(sizes)) {
            return null;
        }

        // String.split drops trailing empty strings, so the final newline adds no entry;
        // unparsable lines are left out, so the result can be an empty list.
        String[] sizeStrings = sizes.split(LINE_SEPARATOR);
        int count = sizeStrings.length;
        List<Size> sizeList = new ArrayList<Size>(count);
        Size size;
        for (String sizeString : sizeStrings) {
            size = parseSize(sizeString);
            if (size != null) {
                sizeList.add(size);
            }
        }

        return sizeList;
    }

    /**
     * 将字符串解析为Size对象
     *
     * @param sizeString 字符串，格式为 宽 x 高
     */
    private static Size parseSize(String sizeString) {
        if (TextUtils.isEmpty(sizeString)) {
            return null;
        }

        // "1920x1080" gives ["1920", "1080"]; any other piece count, or a non-integer piece caught
        // below, makes the entry null.
        String[] result = sizeString.split(SIZE_SEPARATOR);
        if (result.length != 2) {
            return null;
        }

        Size size = null;
        try {
                int width = Integer.parseInt(result[0]);
                int height = Integer.parseInt(result[1]);
                size = new Size(width, height);
        }catch (Exception e){
                size = null ;
        }      

        return size;
    }

}
