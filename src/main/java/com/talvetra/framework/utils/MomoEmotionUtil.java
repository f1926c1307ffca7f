/*
 * Turns emote codes such as "[/微笑]" inside text into image spans. Lookup tables are built in
 * static initializers: one map for animated rendering, and two for static rendering.
 * getEmoteDynamicSpan and getEmoteStaticSpan reuse a SpannableStringBuilder passed in, or wrap the
 * text in a new one. They run regexes built from the code arrays over the text and attach a
 * GifSpan at each match whose code maps to a positive resource id. The animated pass falls back to
 * static, sized spans when a text holds more than six animated emotes.
 */
package com.talvetra.framework.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talvetra.framework.R;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.view.edittext.GifSpan;
import com.talvetra.wwutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MomoEmotionUtil
{
    /**
     * Codes of the older emote set, paired by index with STATIC_EMOTES_ICONS; the first static
     * block indexes the icon array with each code's index, so both arrays need the same length and
     * order.
     */
    private static final String[] OLD_EMOTES_CHARS = {};

    private static final int[] STATIC_EMOTES_ICONS = {};

    private static final Map<String, Integer> OLD_EMOTES_MAP = new HashMap<String, Integer>();

    /**
     * Animated emote codes; entry i is paired with DYNAMIC_EMOTES_ICONS[i] in the later static
     * block, so the two arrays must stay the same length and order.
     */
    private static final String[] DYNAMIC_EMOTES_CHARS = {
            "[/哭笑]","[/微笑]"
    };

    private static final int[] DYNAMIC_EMOTES_ICONS = {
            R.raw.dyzem0, R.raw.dyzem0
    };
    private static final Map<String, Integer> DYNAMIC_EMOTES_MAP = new HashMap<String, Integer>();
    /**
     * Filled from the same code/icon pairs as DYNAMIC_EMOTES_MAP; getEmoteStaticIcon consults it
     * before the older map.
     */
    private static final Map<String, Integer> DYNAMIC_EMOTES_STATIC_MAP = new HashMap<String, Integer>();
    static {
        for (int i = 0; i < OLD_EMOTES_CHARS.length; i++)
            OLD_EMOTES_MAP.put(OLD_EMOTES_CHARS[i], STATIC_EMOTES_ICONS[i]);
    }

    /**
     * Square brackets are escaped so each code matches literally instead of opening a character
     * class, e.g. "[/微笑]" becomes "\[/微笑\]". Static initializers run in textual order, so
     * OLD_EMOTES_CHARS is already set here.
     */
    private static final String OLD_EMOTES_REGEX = "("
            + StringUtils.join(OLD_EMOTES_CHARS, "|")
            .replaceAll("\\[", "\\\\[")
            .replaceAll("\\]", "\\\\]") + ")";

    /**
     * Assigned in the second static block, which runs after both dynamic maps are filled.
     */
    private static final String DYNAMIC_EMOTES_REGEX;

    private MomoEmotionUtil() {

    }

    /**
     * Returns 0 for an unknown code; the span builders treat only positive ids as usable.
     */
    public static final int getEmoteDynamicIcon(String chars) {
        if (DYNAMIC_EMOTES_MAP.containsKey(chars)) {
            return DYNAMIC_EMOTES_MAP.get(chars);
        }
        return 0;
    }

    /**
     * When a code is in both tables the dynamic-static entry wins; 0 means no icon for the code.
     */
    public static final int getEmoteStaticIcon(String chars) {
        if (DYNAMIC_EMOTES_STATIC_MAP.containsKey(chars))
        {
            return DYNAMIC_EMOTES_STATIC_MAP.get(chars);
        }

        if (OLD_EMOTES_MAP.containsKey(chars))
        {
            return OLD_EMOTES_MAP.get(chars);
        }
        return 0;
    }

    public static String getEmotesRegex() {
        return DYNAMIC_EMOTES_REGEX;
    }

    public static final String getOldEmoteRegex() {
        return OLD_EMOTES_REGEX;
    }
    public static String[] getStaticEmotesChars() {
        return OLD_EMOTES_CHARS;
    }

    public static String[] getEmotesChars() {
        return DYNAMIC_EMOTES_CHARS;
    }

    /**
     * Returns "" for null or empty input. A SpannableStringBuilder argument receives the spans in
     * place; other text is wrapped in a new builder. The builder is returned only if either pass
     * matched a code, otherwise the original text comes back. The size argument only affects
     * static spans.
     */
    public static final CharSequence getEmoteDynamicSpan(CharSequence text,
                                                         int size, Drawable.Callback callback) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder;
        if ((text instanceof SpannableStringBuilder))
            builder = (SpannableStringBuilder)text;
        else {
            builder = new SpannableStringBuilder(text);
        }

        // Both passes scan the original text; adding spans leaves its characters unchanged, so
        // match offsets stay valid for the builder.
        boolean foundDy = setEmoteDynamicSpan(text, size,builder, callback);
        boolean foundOld = setEmoteSpan(text, size,builder, callback);

        if ((foundDy) || foundOld)
            text = builder;
        return text;
    }

    /**
     * Same flow as getEmoteDynamicSpan, but animated codes are rendered as static spans at the
     * given size.
     */
    public static final CharSequence getEmoteStaticSpan(CharSequence text,
                                                        int size, Drawable.Callback callback) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder builder;
        if ((text instanceof SpannableStringBuilder))
            builder = (SpannableStringBuilder)text;
        else {
            builder = new SpannableStringBuilder(text);
        }

        boolean foundDy = setEmoteStaticSpan(text, size,builder, callback);
        boolean foundOld = setEmoteSpan(text, size,builder, callback);

        if ((foundDy) || foundOld) {
            text = builder;
        }
        return text;
    }

    /**
     * Collects every match that has a resource before setting any span, so the total count is
     * known first. The result is true when the regex matched at all, even if no match had a
     * resource.
     */
    private static boolean setEmoteDynamicSpan(
            CharSequence text, int size,
            SpannableStringBuilder builder, Drawable.Callback callback) {
        Pattern tCompile = Pattern.compile(DYNAMIC_EMOTES_REGEX);
        Matcher tMatcher = tCompile.matcher(text);
        boolean foudDy = false;
        ArrayList<KeyStartEnd> matchs = new ArrayList<KeyStartEnd>();
        while(tMatcher.find())
        {
            foudDy = true;
            int resId = getEmoteDynamicIcon(tMatcher.group());

            if (resId > 0)
            {
                KeyStartEnd kse = new KeyStartEnd();
                kse.res = resId;
                kse.start = tMatcher.start();
                kse.end = tMatcher.end();
                matchs.add(kse);
            }
        }
        if (foudDy) {
            // too many animated emotes: fall back to static spans
            if (matchs.size() > 6) {
                // For example, eight animated codes give eight collected matches, so the text is
                // scanned again and every code gets a static span at the requested size; the
                // returned flag then comes from that pass.
                foudDy = setEmoteStaticSpan(text, size, builder, callback);
            }
            else
            {
                for (KeyStartEnd k : matchs)
                {
                    // Animated spans get size 0 rather than the caller's size; matchs.size() <= 6
                    // holds in this branch, so the last argument is true.
                    GifSpan gifSpan = new GifSpan(WowoKit.getContext(), k.res, 0, matchs.size() <= 6);
                    gifSpan.setCallback(callback);
                    builder.setSpan(gifSpan, k.start, k.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }

        return foudDy;
    }

    /**
     * Sets each span as soon as it is matched; unlike the animated pass there is no limit on the
     * count.
     */
    private static boolean setEmoteStaticSpan(
            CharSequence text,
            int size, SpannableStringBuilder builder,
            Drawable.Callback callback) {
        Pattern tCompile = Pattern.compile(DYNAMIC_EMOTES_REGEX);
        Matcher tMatcher = tCompile.matcher(text);
        boolean foudDy = false;

        while(tMatcher.find())
        {
            foudDy = true;

            int resId = getEmoteStaticIcon(tMatcher.group());

            if (resId > 0)
            {
                GifSpan gifSpan = new GifSpan(WowoKit.getContext(), resId, size, true);
                gifSpan.setCallback(callback);
                builder.setSpan(gifSpan, tMatcher.start(), tMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return foudDy;
    }

    static
    {
        // Runs after the field initializers above, so both dynamic arrays are set. A repeated code
        // keeps the icon of its last occurrence, since put replaces the earlier value.
        for (int i = 0; i < DYNAMIC_EMOTES_CHARS.length; i++)
        {
            DYNAMIC_EMOTES_MAP.put(DYNAMIC_EMOTES_CHARS[i], DYNAMIC_EMOTES_ICONS[i]);
        }

        for (int i = 0; i < DYNAMIC_EMOTES_CHARS.length; i++)
            DYNAMIC_EMOTES_STATIC_MAP.put(DYNAMIC_EMOTES_CHARS[i],  DYNAMIC_EMOTES_ICONS[i]);

        // Same bracket escaping as OLD_EMOTES_REGEX. This is the last statement of the block, so
        // the final field is assigned once.
        DYNAMIC_EMOTES_REGEX = "("+
                StringUtils.join(DYNAMIC_EMOTES_CHARS, "|")
                        .replaceAll("\\[", "\\\\[")
                        .replaceAll("\\]", "\\\\]") + ")";

    }

    /**
     * Older-set pass. Icons come from getEmoteStaticIcon, so a code also present in the dynamic
     * table resolves through the dynamic-static map first.
     */
    private static boolean setEmoteSpan(
            CharSequence text,
            int size, SpannableStringBuilder builder,
            Drawable.Callback callback) {
        Pattern mPattern = Pattern.compile(OLD_EMOTES_REGEX);
        Matcher matcher = mPattern.matcher(text);
        boolean found = false;

        while(matcher.find())
        {
            found = true;

            int resId = getEmoteStaticIcon(matcher.group());

            if (resId > 0)
            {
                GifSpan gifSpan = new GifSpan(WowoKit.getContext(), resId, size, true);
                gifSpan.setCallback(callback);
                builder.setSpan(gifSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return found;
    }

    /**
     * Resource id and match bounds (start inclusive, end exclusive) held until the number of
     * animated matches is known.
     */
    private static class KeyStartEnd
    {
        int res;
        int start;
        int end;
    }
}
