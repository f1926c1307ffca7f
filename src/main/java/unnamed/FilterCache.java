/*
 * Singleton that saves the downloadable filter list as JSON in the storage config file and reads
 * it back into FilterItem objects. saveContent writes the raw text. loadFilters reads an object
 * with an integer "version" and an "items" array, records the version and hands the array to
 * parseItems. processFilters only forwards to FilterProcessor.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.wwutil.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterCache {

    private int version = -1;

    private static volatile FilterCache INSTANCE;

    private FilterCache() { }

    /**
     * Double-checked locking; INSTANCE is volatile so a second thread sees either null or the
     * fully built object.
     */
    public static FilterCache getInstance(){
        if (INSTANCE == null){
            synchronized (FilterCache.class){
                if (INSTANCE == null){
                    INSTANCE = new FilterCache();
                }
            }
        }
        return INSTANCE;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void processFilters(List<FilterItem> list) {
        FilterProcessor.getInstance().processFilters(list);
    }

    public boolean saveContent(String content) {
        //文件的保存
        File file = FilterStorage.getConfigFile();

        // Null or empty content is not written, so an existing file is kept and false is returned.
        if (!TextUtils.isEmpty(content)) {
            try {
                FileUtil.writeStringToFile(file, content);
                return true;
            } catch (IOException e) {
                LogUtil.logThrowable(e);
            }
        }
        return false;
    }

    public List<FilterItem> loadFilters() {
        //文件的读取
        File file = FilterStorage.getConfigFile();
        List<FilterItem> filterItemList = new ArrayList<>();
        // A missing or zero-length file returns null, while a read or parse failure is logged and
        // returns the empty list, so callers can tell the two cases apart.
        if (file.exists() && file.length() > 0) {
            try {
                String content = FileUtil.readFileToString(file);
                JSONObject jsonObject = new JSONObject(content);

                int version = jsonObject.getInt("version");
                setVersion(version);
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                filterItemList = parseItems(jsonArray);
            } catch (Exception exp) {
                LogUtil.logThrowable(exp);
            }
        } else {
            return null;
        }
        return filterItemList;
    }

    public void onVersion(int version) {
    }

    /**
     * Parse the item from the json array
     */
    public List<FilterItem> parseItems(JSONArray jsonArray) throws Exception {
        List<FilterItem> items = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final FilterItem item = FilterItem.fromJson(jsonObject);
                if (item != null) {
                    // Items rejected by FilterItem.fromJson are skipped but still use up their
                    // index, so order follows the array position: indexes 0 to 9 become "00" to
                    // "09" and 12 becomes "12".
                    if (i >= 0 && i <= 9) {
                        item.setOrder("0" + i);
                    } else {
                        item.setOrder("" + i);
                    }
                    items.add(item);
                }
            }
        }

        return items;
    }
}
