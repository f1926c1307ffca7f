/*
 * Copies jump metadata from the parsed map into an outgoing Bundle, which must be non-null. The
 * Bundle keys are literal names such as "KEY_SOURCE_DATA", not the map keys' values like
 * "sourcedata".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.talvetra.wwutil.DigestUtils;

import java.util.Map;

public class JumpBundleFiller extends  JumpConstants{

    public static void fillBundle(Context context ,Map<String, String> jumpMap ,Bundle bundle) {

        //写入来源数据
        String sourceData = jumpMap.get(JumpConstants.KEY_SOURCE_DATA);
        if (!DigestUtils.isEmpty(sourceData)) {
            bundle.putString("KEY_SOURCE_DATA", sourceData);
        }

        //默认来源为当前页面类名
        String tempForm = "";
        // tempForm, the class name for base activities or "" otherwise, becomes afrom when the
        // map's from is empty, and also KEY_SOURCE_EXTRA for common or topic feeds.
        if (FeedSourceUtils.isBaseActivity(context)) {
            tempForm = context.getClass().getName();
        }

        //提取来源参数
        String from = jumpMap.get(JumpConstants.KEY_FROM);

        //添加log参数
        bundle.putString("afrom", DigestUtils.isEmpty(from) ? tempForm : from);

        //来源为Common或者Topic
        if (FeedSourceUtils.isCommonOrTopicFeed(from)) {
            bundle.putString("KEY_SOURCE_EXTRA", tempForm);
        }

        //写入用于数据支撑的参数
        String websource = jumpMap.get(JumpConstants.KEY_WEBSOURCE);
        if (!DigestUtils.isEmpty(websource)) {
            bundle.putString("KEY_WEB_SOURCE", websource);
        }
    }

}
