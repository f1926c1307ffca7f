/*
 * Builds a lookup from emoji codes to PNG file paths and uses it to turn codes in text into image
 * spans. The folder is located by MediaPaths.emoteFile from ObjectBoxUtils.getEmojiMd5.
 * loadEmojiTable fills two static fields together: emojiTable holds the code-to-path pairs, and
 * emojiRegex holds one alternation pattern of every valid code. getEmojiPath and replaceEmoji both
 * call loadEmojiTable first, and applyEmojiSpans relies on the emojiRegex that call sets. A failed
 * load leaves both fields unset, so the next call tries again.
 */
package com.talvetra.framework.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.view.edittext.EmoticonSpan;
import com.talvetra.wwutil.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiUtils {

    /**
     * 表情表对应的正则表达式
     */
    private static String emojiRegex = "";
    /**
     * Stays null until a load succeeds; after that, loadEmojiTable returns it without reading the
     * disk again.
     */
    private static String[][] emojiTable = null;

    /**
     * Returns null unless the MD5 is set, the folder exists, and it holds at least one .png plus
     * readable emoji.json and emojiKeyboard.json. emoji.json maps codes to file base names, and
     * emojiKeyboard.json lists the codes in order. A code is kept only when emoji.json maps it and
     * a matching PNG exists, and kept codes stay in the keyboard order.
     */
    public static String[][] loadEmojiTable() {
        if (emojiTable != null)
            return emojiTable;


        String md5 = ObjectBoxUtils.getEmojiMd5();
        if (TextUtils.isEmpty(md5)) {
            return null;
        }

        File emojiDir = MediaPaths.emoteFile(md5);

        if (!FileUtil.isExistingDirectory(emojiDir))
            return null;

        String emojiDirPath = emojiDir.getAbsolutePath();

        String[] emojiFiles = emojiDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !TextUtils.isEmpty(name) && name.endsWith(".png");
            }
        });

        if (emojiFiles == null || emojiFiles.length <= 0)
            return null;

        try {

            //获取key-兼容文件Map
            String emojiJson = FileUtil.readFileToString(new File(emojiDir, "emoji.json"));
            JSONObject reflectMap = new JSONObject(emojiJson);

            String emojiJson2 = FileUtil.readFileToString(new File(emojiDir, "emojiKeyboard.json"));
            //获取key列表
            JSONArray emojiNames = new JSONArray(emojiJson2);

            //全量表情
            int totalSize = emojiNames.length();

            String[][] tempEmojiTable = new String[totalSize][2];
            StringBuilder emojiRegexBuilder = new StringBuilder("(");

            int validNum = 0;
            for (int i = 0; i < totalSize; i++) {
                String key = emojiNames.getString(i);
                if (!reflectMap.has(key)) {
                    continue;
                }

                //兼容文件名
                String value = reflectMap.optString(key);

                for (String emojiFile : emojiFiles) {
                    // Cuts from the first '.png' onward, so 'smile.png' gives 'smile', which is
                    // then compared with the mapped base name.
                    String compatibleTemp = emojiFile.substring(0, emojiFile.indexOf(".png"));
                    if (TextUtils.equals(compatibleTemp, value)) {
                        //只有有效的才被加入到表情字典表内
                        tempEmojiTable[validNum] = new String[]{key, emojiDirPath + File.separator + emojiFile};
                        if (validNum == 0) {
                            emojiRegexBuilder.append(key);
                        } else {
                            emojiRegexBuilder.append("|")
                                    .append(key);
                        }
                        validNum++;
                        break;
                    }
                }

            }

            // Brackets are escaped so bracketed codes match literally. For example, keys '[a]' and
            // '[b]' give the pattern (\[a\]|\[b\]).
            emojiRegex = emojiRegexBuilder.append(")").toString()
                    .replaceAll("\\[", "\\\\[")
                    .replaceAll("\\]", "\\\\]");

            // Copies only the validNum filled rows; the remaining rows of the temporary array stay
            // null and are dropped.
            emojiTable = new String[validNum][2];
            //去除占位无效数据
            System.arraycopy(tempEmojiTable, 0, emojiTable, 0, validNum);

            return emojiTable;

        } catch (IOException | JSONException e) {
            return null;
        }

    }

    /**
     * Scans the table linearly for an exact code match. Returns an empty string for empty input, a
     * missing table or an unknown code.
     */
    public static String getEmojiPath(String emojiStr) {
        loadEmojiTable();

        if (emojiTable == null || TextUtils.isEmpty(emojiStr))
            return "";

        for (String[] strings : emojiTable) {
            if (TextUtils.equals(strings[0], emojiStr))
                return strings[1];
        }

        return "";
    }

    /**
     * 文本去除表情->表情转换->保留正确的表情
     */
    public static final CharSequence replaceEmoji(CharSequence text, int size, Drawable.Callback callback) {

        // A SpannableStringBuilder passed in is modified in place; any other text is wrapped in a
        // new builder. The builder is returned only when at least one code matched; otherwise the
        // original text is returned.
        loadEmojiTable();

        if (TextUtils.isEmpty(text))
            return "";

        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
        } else {
            builder = new SpannableStringBuilder(text);
        }
        boolean ret = applyEmojiSpans(text, size, builder, callback);
        return ret ? builder : text;
    }

    /**
     * Compiles emojiRegex on every call and puts an EmoticonSpan, sized by size, over each match.
     * Matching runs on text while spans go on builder, which holds the same characters. Returns
     * true on any match, even if no path resolves for it.
     */
    private static boolean applyEmojiSpans(CharSequence text, int size, SpannableStringBuilder builder, Drawable.Callback callback) {

        if (TextUtils.isEmpty(emojiRegex))
            return false;

        Pattern pattern = Pattern.compile(emojiRegex);
        Matcher matcher = pattern.matcher(text);

        boolean hasEmoji = false;
        while (matcher.find()) {
            hasEmoji = true;
            String emojiStr = matcher.group();


            String emojiPath = getEmojiPath(emojiStr);

            if (!TextUtils.isEmpty(emojiPath)) {
                EmoticonSpan span = new EmoticonSpan(WowoUtils.getAppContext(), emojiPath, size, true);
                span.setCallback(callback);
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return hasEmoji;
    }
}
