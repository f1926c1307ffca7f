/*
 * Loads a downloaded emoji set from disk and turns emoji codes in text into image spans.
 * getDownloadEmotes builds, once, a table of code and PNG path pairs from the directory named by
 * the stored emoji MD5, and as a side effect the alternation regex that setEmoteStaticSpan matches
 * with. The lookup and span methods call it first so both exist before use; both live in static
 * fields that are never cleared.
 */
package com.talvetra.framework.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.view.edittext.GifSpan;
import com.talvetra.wwutil.FileUtil;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiUtil {
    /**
     * Assigned together with sDownloadEmotes; null until a load succeeds, which setEmoteStaticSpan
     * treats as no emotes.
     */
    private static String EMOTES_REGEX;
    private static String[][] sDownloadEmotes = null;


    public static String[][] getDownloadEmotes() {
        // Only a successful load is cached; every null return below leaves the cache empty, so the
        // next call tries again.
        if (sDownloadEmotes != null) {
            return sDownloadEmotes;
        }
        String emojiMd5 = ObjectBoxUtils.getEmojiMd5();
        if (TextUtils.isEmpty(emojiMd5)) {
            return null;
        }
        File emojiDir = LocalPathUtil.getEmojiDir(emojiMd5);
        if (!FileUtil.isDirValid(emojiDir)) {
            return null;
        }
        String emojiDirStr = emojiDir.getAbsolutePath();
        String[] emojis = emojiDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (!TextUtils.isEmpty(name) && name.endsWith(".png")) {
                    return true;
                }
                return false;
            }
        });
        if (null == emojis || emojis.length <= 0) {
            return null;
        }
        try {
            // emoji.json maps each code to an image base name, and emojiKeyboard.json lists the
            // codes in keyboard order, which the table keeps.
            JSONObject json = new JSONObject(FileUtil.readStr(new File(emojiDir, "emoji.json")));
            JSONArray jsonKeyboard = new JSONArray(FileUtil.readStr(new File(emojiDir, "emojiKeyboard.json")));
            int length = jsonKeyboard.length();
            // Sized for every keyboard entry, but only codes present in emoji.json with a matching
            // PNG fill slots, and the array is trimmed to index afterwards. Example: keyboard
            // ["[a]","[b]"], json {"[a]":"x"} and file x.png give one row ["[a]", dir/x.png] and
            // the regex (\[a\]).
            String[][] emotes = new String[length][2];
            int index = 0;
            StringBuilder sb = new StringBuilder("(");

            for (int i = 0; i < length; i++) {
                String emojiK = jsonKeyboard.getString(i);
                if (json.has(emojiK)) {
                    String emojiV = json.optString(emojiK);
                    for (String emojiName : emojis) {
                        // The filter guarantees a .png suffix, so indexOf is not negative; the
                        // base name ends at the first ".png".
                        String name = emojiName.substring(0, emojiName.indexOf(".png"));
                        if (TextUtils.equals(name, emojiV)) {
                            String string = emojiDirStr + File.separator + emojiName;
                            emotes[index] = new String[]{emojiK, string};
                            if (index == 0) {
                                sb.append(emojiK);
                            } else {
                                sb.append("|").append(emojiK);
                            }
                            index++;
                            break;
                        }
                    }
                }
            }
            sb.append(")");

            // Square brackets in the codes are escaped so they match literally instead of forming
            // character classes.
            EMOTES_REGEX = sb.toString().replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]");
            sDownloadEmotes = new String[index][2];
            System.arraycopy(emotes, 0, sDownloadEmotes, 0, index);
            return sDownloadEmotes;
        } catch (IOException | JSONException ignored) {
        }
        return null;
    }

    /**
     * Linear scan of the table; returns an empty string when nothing is loaded, the name is empty,
     * or no code matches.
     */
    public static String getEmojiPath(String emojiName) {
        getDownloadEmotes();
        if (null == sDownloadEmotes || TextUtils.isEmpty(emojiName)) {
            return "";
        }
        for (String[] emote : sDownloadEmotes) {
            if (TextUtils.equals(emote[0], emojiName)) {
                return emote[1];
            }
        }
        return "";
    }

    /**
     * A SpannableStringBuilder argument is modified in place and returned; other text is copied
     * first. If no code matches, the original text comes back unchanged; empty text gives an empty
     * string.
     */
    public static final CharSequence getEmoteStaticSpan(CharSequence text, int size, Drawable.Callback callback) {
        getDownloadEmotes();
        CharSequence sequence;
        if (TextUtils.isEmpty(text)) {
            sequence = "";
        } else {
            final SpannableStringBuilder builder;
            if (text instanceof SpannableStringBuilder) {
                builder = (SpannableStringBuilder) text;
                sequence = builder;
            } else {
                builder = new SpannableStringBuilder(text);
                sequence = builder;
            }
            boolean foundDy = setEmoteStaticSpan(text, size, builder, callback);
            if (!foundDy) {
                sequence = text;
            }
        }
        return sequence;

    }

    /**
     * Returns true on any regex match, even when no path is found and no span is set.
     */
    private static boolean setEmoteStaticSpan(CharSequence text, int size, SpannableStringBuilder builder, Drawable.Callback callback) {
        // no emotes loaded yet, nothing to match
        if (EMOTES_REGEX == null) {
            return false;
        }
        Pattern tCompile = Pattern.compile(EMOTES_REGEX);
        Matcher tMatcher = tCompile.matcher(text);
        boolean foudDy = false;
        GifSpan gifSpan;
        String path;
        while (tMatcher.find()) {
            foudDy = true;
            String tmp = tMatcher.group();
            path = getEmojiPath(tmp);
            if (!TextUtils.isEmpty(path)) {
                gifSpan = new GifSpan(WowoKit.getContext(), path, size, true);
                gifSpan.setCallback(callback);
                // Each span covers exactly the matched code, exclusive at both ends, so text typed
                // next to it is not absorbed.
                builder.setSpan(gifSpan, tMatcher.start(), tMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return foudDy;

    }


}
