/*
 * Turns bracketed codes in text into inline image spans. Parallel name and icon arrays are loaded
 * into lookup maps and into regex alternations when the class loads. applyEmoticonSpans and
 * applyEmoticonSpansFixed both run a sticker pass and then an emote pass over the same text, and
 * each pass attaches an EmoticonSpan over every matched code with a known resource. The result is
 * a SpannableStringBuilder, or the unchanged input when no pass found a match. Resource lookups go
 * through getStickerResId and getEmoteResId, which return 0 for unknown codes.
 */
package com.talvetra.framework.utils;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.view.edittext.EmoticonSpan;
import com.talvetra.wwutil.DigestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {
    /**
     * Index i of this array pairs with index i of emoteIcons.
     */
    private static final String[] emoteNames = new String[]{

    };
    private static final int[] emoteIcons = new int[]{

    };

    private static final String[] stickerNames = new String[]{
            "[/哭笑]", "[/微笑]",
    };
    private static final int[] stickerIcons = new int[]{

    };

    private static final Map<String, Integer> emoteIdMap = new HashMap<>();

    static {
        for (int i = 0; i < emoteNames.length; i++) {
            // The loop bound is emoteNames.length alone, so emoteIcons must be at least as long as
            // emoteNames, or class loading fails with an index exception.
            emoteIdMap.put(emoteNames[i], emoteIcons[i]);
        }
    }

    /**
     * The alternation is built from the names joined by "|". Only "[" and "]" are escaped, so a
     * name such as "[/微笑]" matches literally, but any other regex metacharacter in a name would
     * act as regex syntax.
     */
    private static final String emotePattern = "("
            + DigestUtils.join(emoteNames, "|").replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]") + ")";

    private static final Map<String, Integer> stickerIdMap = new HashMap<>();

    static {
        // The sticker loops stop at the shorter of the two arrays, so a name without a matching
        // icon gets no map entry.
        for (int i = 0; i < stickerNames.length && i < stickerIcons.length; i++) {
            stickerIdMap.put(stickerNames[i], stickerIcons[i]);
        }
    }

    private static final Map<String, Integer> stickerCodeMap = new HashMap<>();

    static {
        for (int i = 0; i < stickerNames.length && i < stickerIcons.length; i++) {
            // stickerCodeMap holds the same name-to-icon pairs as stickerIdMap. It is read by
            // getEmoteResId, while getStickerResId reads stickerIdMap.
            stickerCodeMap.put(stickerNames[i], stickerIcons[i]);
        }
    }

    private static final String stickerPattern = "("
            + DigestUtils.join(stickerNames, "|").replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]") + ")";

    private EmoticonUtils() {
    }

    public static final int getStickerResId(String code) {
        if (stickerIdMap.containsKey(code)) {
            return stickerIdMap.get(code);
        }
        return 0;
    }

    public static final int getEmoteResId(String code) {
        // Sticker codes are checked before emote codes, so a code present in both resolves to the
        // sticker icon. Unknown codes give 0, which the span methods treat as no image.
        if (stickerCodeMap.containsKey(code)) {
            return stickerCodeMap.get(code);
        }
        if (emoteIdMap.containsKey(code)) {
            return emoteIdMap.get(code);
        }

        return 0;
    }

    public static String getStickerPattern() {
        return stickerPattern;
    }

    public static final String getEmotePattern() {
        return emotePattern;
    }

    public static String[] getEmoteNames() {
        // Returns the internal array itself, not a copy. The maps and patterns are already built,
        // so later changes to the array do not reach them.
        return emoteNames;
    }

    public static String[] getStickerNames() {
        return stickerNames;
    }

    public static final CharSequence applyEmoticonSpans(CharSequence input, int textSize,
                                                        Drawable.Callback callback) {
        if (TextUtils.isEmpty(input))
            return "";

        SpannableStringBuilder span;

        // A SpannableStringBuilder passed in is modified in place, while any other CharSequence is
        // copied first.
        if (input instanceof SpannableStringBuilder) {
            span = (SpannableStringBuilder) input;
        } else {
            span = new SpannableStringBuilder(input);
        }

        // Both passes match against input, not span. Setting spans does not change the text, so
        // the offsets found still apply to span.
        boolean replaced = applyStickerSpans(input, textSize, span, callback);
        replaced = applyEmoteSpans(input, textSize, span, callback) || replaced;

        // replaced becomes true on any pattern match, even one with no resource, so a copy without
        // spans can be returned in that case.
        return replaced ? span : input;
    }

    public static final CharSequence applyEmoticonSpansFixed(CharSequence input, int textSize,
                                                        Drawable.Callback callback) {
        if (TextUtils.isEmpty(input))
            return "";

        SpannableStringBuilder span;

        if (input instanceof SpannableStringBuilder) {
            span = (SpannableStringBuilder) input;
        } else {
            span = new SpannableStringBuilder(input);
        }

        // Differs from applyEmoticonSpans only in the sticker pass, which always builds spans with
        // textSize instead of choosing by match count.
        boolean replaced = applyStickerSpansFixed(input, textSize, span, callback);
        replaced = applyEmoteSpans(input, textSize, span, callback) || replaced;

        return replaced ? span : input;
    }

    private static boolean applyStickerSpans(CharSequence input, int textSize,
                                             SpannableStringBuilder span, Drawable.Callback callback) {
        boolean replaced = false;
        Matcher matcher = Pattern.compile(stickerPattern).matcher(input);
        ArrayList<EmoticonMatch> matchResults = new ArrayList<>();

        int resId;
        EmoticonSpan es;
        EmoticonMatch eM;
        while (matcher.find()) {
            resId = getStickerResId(matcher.group());
            // A match without a resource is not recorded, but it still sets replaced.
            if (resId > 0) {
                eM = new EmoticonMatch();
                eM.resId = resId;
                eM.start = matcher.start();
                eM.end = matcher.end();
                matchResults.add(eM);
            }

            replaced = true;
        }

        if (replaced) {
            // With more than 6 resolvable stickers, the whole sticker pass is redone by the fixed
            // variant. No spans have been set yet, so nothing is added twice.
            if (matchResults.size() > 6) {
                return applyStickerSpansFixed(input, textSize, span, callback);
            }
            for (EmoticonMatch m : matchResults) {
                // Passes 0 where the other passes give textSize. The last argument is true here
                // because larger counts returned above.
                es = new EmoticonSpan(WowoUtils.getAppContext(), m.resId, 0, matchResults.size() <= 6);
                es.setCallback(callback);
                span.setSpan(es, m.start, m.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return replaced;
    }

    private static boolean applyStickerSpansFixed(CharSequence input, int textSize,
                                             SpannableStringBuilder span, Drawable.Callback callback) {
        boolean replaced = false;
        Matcher matcher = Pattern.compile(stickerPattern).matcher(input);
        while (matcher.find()) {
            // Resolves through getEmoteResId, which checks stickerCodeMap first, so sticker codes
            // still find their icons.
            int resId = getEmoteResId(matcher.group());
            if (resId > 0) {
                EmoticonSpan es= new EmoticonSpan(WowoUtils.getAppContext(), resId, textSize, true);
                es.setCallback(callback);
                span.setSpan(es, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            replaced = true;
        }
        return replaced;
    }

    private static boolean applyEmoteSpans(CharSequence input, int textSize,
                                           SpannableStringBuilder span, Drawable.Callback callback) {
        boolean replaced = false;
        Matcher matcher = Pattern.compile(emotePattern).matcher(input);
        while (matcher.find()) {
            int resId = getEmoteResId(matcher.group());
            if (resId > 0) {
                EmoticonSpan es= new EmoticonSpan(WowoUtils.getAppContext(), resId, textSize, true);
                es.setCallback(callback);
                span.setSpan(es, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            replaced = true;
        }
        return replaced;
    }


    /**
     * Holds a resolved resource id and its match range, so spans can be set after all sticker
     * matches are counted.
     */
    private static class EmoticonMatch {
        int resId;
        int start;
        int end;
    }

}
