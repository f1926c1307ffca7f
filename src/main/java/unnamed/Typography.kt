/*
 * Groups typographic and special characters as Char constants. Because they are const, each value
 * is inlined where it is used.
 */
package unnamed

object Typography {
    const val lowDoubleQuote = '\u201e'   // =„
    const val dagger = '\u2020'           // =†
    const val doubleDagger = '\u2021'     // =‡
    const val bullet = '\u2022'           // =•
    const val ellipsis = '\u2026'         // =…
    const val prime = '\u2032'            // =′
    const val doublePrime = '\u2033'      // =″
    const val euro = '\u20AC'             // =€
    const val tm = '\u2122'               // =™
    /**
     * These math relation signs are written as literal characters rather than escapes, so they
     * have no glyph comment.
     */
    const val almostEqual = '≈'
    const val notEqual = '≠'
    const val lessOrEqual = '≤'
    const val greaterOrEqual = '≥'
    /**
     * Plain ASCII punctuation, written literally.
     */
    const val quote = '"'
    const val dollar = '$'
    const val amp = '&'
    const val less = '<'
    const val greater = '>'
    /**
     * A no-break space looks like a normal space but does not allow a line break at that point.
     */
    const val nbsp = '\u00A0'
    const val times = '×'
    const val cent = '\u00A2'             // =¢
    const val pound = '\u00A3'            // =£
    const val section = '\u00A7'          // =§
    const val copyright = '\u00A9'        // =©
    const val leftGuillemete = '\u00AB'   // =«
    const val rightGuillemete = '\u00BB'  // =»
    const val registered = '\u00AE'       // =®
    const val degree = '\u00B0'           // =°
    const val plusMinus = '\u00B1'        // =±
    const val paragraph = '\u00B6'        // =¶
    const val middleDot = '\u00B7'        // =·
    const val half = '\u00BD'             // =½
    /**
     * En dash and em dash.
     */
    const val ndash = '\u2013'            // =–
    const val mdash = '\u2014'            // =—

    /**
     * Curly single quotes, plus left and right double quotes that go with lowDoubleQuote above.
     */
    const val leftSingleQuote = '\u2018'   // =‘
    const val rightSingleQuote = '\u2019'  // =’
    const val lowSingleQuote = '\u201A'    // =‚
    const val leftDoubleQuote = '\u201C'   // =“
    const val rightDoubleQuote = '\u201D'  // =”
}
