/*
 * Builds Sticker configurations for a couple and face-analysis camera effect, and loads the face
 * analysis MaskModel. Animated stickers get a frame count, size, loop start and an image folder
 * plus file-name prefix. Single-frame stickers get an ImageDelegateProvider that returns a bitmap
 * built or decoded once, when the factory method runs. The score and hint stickers decode a PNG
 * from a subfolder of the couple material path. The hint file name comes from counting gender-1
 * faces and making a random pick within the score's tens range, and a missing path or file leaves
 * the provider returning null.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.TextPaint
import android.text.TextUtils
import com.dorviria.mcamera.mask.MaskModel
import com.dorviria.mcamera.mask.Sticker
import com.dorviria.mcamera.mask.delegate.ImageDelegateProvider
import com.dorviria.mcamera.mask.delegate.StickerImageChangeListener
import com.dorviria.scan.bean.MNCouple
import com.talvetra.framework.WowoUtils
import com.talvetra.framework.utils.BitmapUtils
import com.talvetra.wowo.moment.ResourceFiles
import java.io.File
import java.util.Random

object CoupleStickerFactory {

    /**
     * Each of these strings serves as both stickerType and imagePreName, so one value names the
     * sticker and prefixes its image files.
     */
    val stickerRunLow = "run_low"

    val stickerRun = "run"

    /**
     * The fenwei pair works the same way as the run pair, chosen by the isLow flag in
     * getCoupleFenweiSticker.
     */
    val stickerFenweiLow = "fenwei_low"

    val stickerFenwei = "fenwei"

    val stickerJiantou = "jiantou"

    /**
     * parseCoupleHint produces these type values by counting gender-1 faces, so 0, 1 and 2 faces
     * map to cp, gay and les, and getRandomHint gives each its own letter set.
     */
    val coupleLes = 2
    val coupleCp = 0
    val coupleGay = 1
    /**
     * The hint and score strings are both sticker types and subfolder names under the couple
     * material path.
     */
    val coupleHint = "hint"
    val coupleScore = "score"

    /**
     * Returns null when the face analysis path is empty; otherwise it loads the mask from that
     * path with the application context.
     */
    fun getFaceAnalysisMaskModel(): MaskModel? {
        val path = ResourceFiles.getFaceAnalysisPath()
        if (TextUtils.isEmpty(path)) return null
        return MaskLoader.load(WowoUtils.getAppContext(), File(path))
    }

    /**
     * A 41-frame, 320x640 background sticker whose loopStart of 40 is the last zero-based frame
     * index; its images are read from the FaceCacheDir root with the prefix "diban".
     */
    fun getDibanSticker(frameRate: Int, listener: StickerImageChangeListener?): Sticker {
        val sticker = Sticker()
        sticker.stickerType = "didan"
        sticker.layerType = "default"
        sticker.frameRate = frameRate
        sticker.frameNumber = 41
        sticker.imageHeight = 640
        sticker.imageWidth = 320
        sticker.type = 1
        sticker.loopStart = 40
        sticker.alwaysShow = true
        sticker.notHiddenAfterTrigger = true
        sticker.imageChangeListener = listener
        sticker.imagePreName = "diban"
        sticker.imageFolderPath = FaceCacheDir.getRootDir().absolutePath

        return sticker
    }

    /**
     * Fits the image into a 360x640 box by ratio: below 0.5625 the height stays 640 and the width
     * shrinks (ratio 0.5 gives 320x640); otherwise the width stays 360 and the height shrinks
     * (ratio 0.75 gives 360x480).
     */
    fun getStarSimiSticker(bitmap: Bitmap?, ratio: Float): Sticker {
        var width = 360
        var height = 640
        if (ratio < 0.5625f) {
            width = (640 * ratio).toInt()
        } else {
            height = (360 / ratio).toInt()
        }
        val sticker = Sticker()
        sticker.stickerType = "starSimilarity"
        sticker.layerType = "default"
        sticker.frameNumber = 1
        sticker.imageHeight = height
        sticker.imageWidth = width
        sticker.type = 1
        sticker.loopStart = 0
        sticker.alwaysShow = true
        // The provider returns the captured bitmap, which may be null.
        sticker.setImageProvider(object : ImageDelegateProvider {
            override fun getRealBitmap(): Bitmap? {
                return bitmap
            }
        })
        return sticker
    }

    /**
     * The label bitmap is rendered once, and the provider returns it on every call; unlike the
     * other stickers this one uses type 0 and pointIndexes 0 and 16.
     */
    fun getUserNameSticker(name: String?): Sticker? {
        if (TextUtils.isEmpty(name)) return null

        // TextUtils.isEmpty returns true for null, so name is non-null at this point.
        val bitmap = getViewBitmap(name!!)
        val sticker = Sticker()
        sticker.stickerType = "userName"
        sticker.layerType = "default"
        sticker.frameNumber = 1
        sticker.imageHeight = 300
        sticker.imageWidth = 300
        sticker.pointIndexes = arrayOf(0, 16).toIntArray()
        sticker.type = 0
        sticker.loopStart = 0
        sticker.alwaysShow = true
        sticker.setImageProvider(object : ImageDelegateProvider {
            override fun getRealBitmap(): Bitmap {
                return bitmap
            }
        })
        return sticker
    }

    // Draws the name on a rounded background label inside a fixed-size bitmap.
    private fun getViewBitmap(name: String): Bitmap {
        val paint = TextPaint()
        paint.isAntiAlias = true
        paint.textSize = 34.77f
        paint.color = Color.WHITE

        val bgPaint = Paint()
        bgPaint.isAntiAlias = true
        bgPaint.color = 0xFF9E4EFF.toInt()

        // The text box is the desired line width by the Layout's measure and the height from
        // descent minus ascent; ascent is negative, so -ascent is the baseline's distance from the
        // top.
        val textWidth = Layout.getDesiredWidth(name, paint)
        val textHeight = paint.descent() - paint.ascent()

        val textStartY = -paint.ascent().toInt()
        val bgRect = RectF()
        bgRect.left = 0f
        bgRect.top = 0f
        // The padding is 19.08 on each side and 8.48 above and below, so text 100 wide gives a
        // background rect 138.16 wide.
        bgRect.right = bgRect.left + textWidth + 19.08f + 19.08f
        bgRect.bottom = bgRect.top + textHeight + 8.48f + 8.48f
        // The canvas is a fixed 573x573 and the label is drawn at offset (116, 470), so only 457
        // px of width and 103 px of height remain for it before clipping.
        val bitmap = Bitmap.createBitmap(573, 573, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(116f, 470f)
        canvas.drawRoundRect(bgRect, 10.06f, 10.06f, bgPaint)
        // The text starts after the left padding, and its baseline sits at -ascent plus the top
        // padding, so the glyph tops line up 8.48 below the rect top.
        canvas.drawText(name, 19.08f, textStartY + 8.48f, paint)
        // Detaches the bitmap from the canvas before handing it to the sticker.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * A 101-frame, 360x640 run animation drawn on top (isShowTop), with loopStart at the last
     * frame, 100; images are read from the couple material folder under the run or run_low prefix.
     */
    fun getCoupleRunSticker(frameRate: Int, isLow: Boolean, imageChangeListener: StickerImageChangeListener?): Sticker {
        val type = if (isLow) stickerRunLow else stickerRun
        val sticker = Sticker()
        sticker.stickerType = type
        sticker.layerType = "default"
        sticker.frameRate = frameRate
        sticker.frameNumber = 101
        sticker.imageHeight = 640
        sticker.imageWidth = 360
        sticker.type = 1
        sticker.loopStart = 100
        sticker.isShowTop = true
        sticker.alwaysShow = true
        sticker.imagePreName = type
        sticker.imageChangeListener = imageChangeListener
        sticker.imageFolderPath = ResourceFiles.getCoupleMaterialPath()
        return sticker
    }

    /**
     * A 91-frame, 360x556 atmosphere animation from the couple material folder; it loops back to
     * frame 46.
     */
    fun getCoupleFenweiSticker(frameRate: Int, isLow: Boolean): Sticker {
        val fenweiType = if (isLow) stickerFenweiLow else stickerFenwei
        val sticker = Sticker()
        sticker.stickerType = fenweiType
        sticker.layerType = "default"
        sticker.frameRate = frameRate
        sticker.frameNumber = 91
        sticker.imageHeight = 556
        sticker.imageWidth = 360
        sticker.type = 1
        sticker.loopStart = 46
        sticker.alwaysShow = true
        sticker.notHiddenAfterTrigger = true
        sticker.imagePreName = fenweiType
        sticker.imageFolderPath = ResourceFiles.getCoupleMaterialPath()
        return sticker
    }

    /**
     * The score bitmap is decoded here, before the sticker exists; a null couple makes the score
     * null, and Kotlin's toString on a null Int gives "null".
     */
    fun getCoupleScoreSticker(frameRate: Int, couple: MNCouple?): Sticker {
        val bitmap = getCoupleScoreBitmap(couple?.score)
        val sticker = Sticker()
        sticker.stickerType = coupleScore
        sticker.layerType = "default"
        sticker.frameRate = frameRate
        sticker.frameNumber = 1
        sticker.imageHeight = 640
        sticker.imageWidth = 320
        sticker.type = 1
        sticker.loopStart = 0
        sticker.alwaysShow = true
        sticker.notHiddenAfterTrigger = true
        sticker.setImageProvider(object : ImageDelegateProvider {
            override fun getRealBitmap(): Bitmap? {
                return bitmap
            }
        })
        return sticker
    }

    /**
     * The hint name is resolved once here, so the random pick stays fixed for this sticker
     * instance.
     */
    fun getCoupleHintSticker(frameRate: Int, couple: MNCouple?): Sticker {
        val bitmap = getCoupleHintBitmap(couple)
        val sticker = Sticker()
        sticker.stickerType = coupleHint
        sticker.layerType = "default"
        sticker.frameRate = frameRate
        sticker.frameNumber = 1
        sticker.imageHeight = 640
        sticker.imageWidth = 320
        sticker.type = 1
        sticker.loopStart = 0
        sticker.alwaysShow = true
        sticker.notHiddenAfterTrigger = true
        sticker.setImageProvider(object : ImageDelegateProvider {
            override fun getRealBitmap(): Bitmap? {
                return bitmap
            }
        })
        return sticker
    }

    /**
     * Looks for <material path>/score/<score>.png, so score 85 maps to score/85.png, decoded
     * sampled for 320x640; an empty path or a missing file gives null.
     */
    private fun getCoupleScoreBitmap(score: Int?): Bitmap? {
        val path = ResourceFiles.getCoupleMaterialPath()
        if (TextUtils.isEmpty(path)) return null
        val file = File(path + File.separator + coupleScore, score.toString() + ".png")
        if (file.exists()) {
            return BitmapUtils.decodeSampledBitmap(file.absolutePath, 320, 640)
        }
        return null
    }

    /**
     * Same lookup as for the score, under the hint subfolder with a name such as "80e", giving
     * hint/80e.png.
     */
    private fun getCoupleHintBitmap(couple: MNCouple?): Bitmap? {
        val path = ResourceFiles.getCoupleMaterialPath()
        if (TextUtils.isEmpty(path)) return null
        val file = File(path + File.separator + coupleHint, parseCoupleHint(couple) + ".png")
        if (file.exists()) {
            return BitmapUtils.decodeSampledBitmap(file.absolutePath, 320, 640)
        }
        return null
    }

    // The couple type is the number of faces whose gender is 1.
    private fun parseCoupleHint(couple: MNCouple?): String {
        // For example, two gender-1 faces give 2 (les), one gives 1 (gay), and none, a null couple
        // or null faces give 0 (cp); three or more fall to the else arms in getRandomHint, which
        // reuse the cp letters.
        var type = coupleCp
        if (couple != null) {
            val faces = couple.faces
            if (faces != null) {
                for (i in faces.filter { it.gender == 1 }) {
                    type++
                }
            }
        }

        // A null couple or a null score is treated as score 60.
        return getRandomHint(couple?.score ?: 60, type)
    }

    // Picks a random hint name for the score range and couple type; scores outside 60..99 get "60a".
    private fun getRandomHint(score: Int, type: Int): String {
        // Each inner nextInt bound equals the number of letters in that arm, so every letter is
        // equally likely.
        val random = Random()
        var index = "60a"
        when {
            // For example, score 65 with type 2 yields "60e" or "60f".
            60 <= score && 69 >= score -> index = "60" + when (type) {
                coupleGay -> when (random.nextInt(2)) {
                    0 -> "a"
                    1 -> "b"
                    else -> "a"
                }
                coupleCp -> when (random.nextInt(2)) {
                    0 -> "c"
                    1 -> "d"
                    else -> "c"
                }
                coupleLes -> when (random.nextInt(2)) {
                    0 -> "e"
                    1 -> "f"
                    else -> "e"
                }
                else -> when (random.nextInt(2)) {
                    0 -> "c"
                    1 -> "d"
                    else -> "c"
                }
            }
            // The 70s range uses the same letter layout as the 60s range: a/b for gay, c/d for cp,
            // e/f for les.
            70 <= score && 79 >= score -> index = "70" + when (type) {
                coupleGay -> when (random.nextInt(2)) {
                    0 -> "a"
                    1 -> "b"
                    else -> "a"
                }
                coupleCp -> when (random.nextInt(2)) {
                    0 -> "c"
                    1 -> "d"
                    else -> "c"
                }
                coupleLes -> when (random.nextInt(2)) {
                    0 -> "e"
                    1 -> "f"
                    else -> "e"
                }
                else -> when (random.nextInt(2)) {
                    0 -> "c"
                    1 -> "d"
                    else -> "c"
                }
            }
            // In the 80s range gay has four variants, a to d, which shifts cp to e/f and les to
            // g/h; score 85 with type 0 gives "80e" or "80f".
            80 <= score && 89 >= score -> index = "80" + when (type) {
                coupleGay -> when (random.nextInt(4)) {
                    0 -> "a"
                    1 -> "b"
                    2 -> "c"
                    3 -> "d"
                    else -> "a"
                }
                coupleCp -> when (random.nextInt(2)) {
                    0 -> "e"
                    1 -> "f"
                    else -> "e"
                }
                coupleLes -> when (random.nextInt(2)) {
                    0 -> "g"
                    1 -> "h"
                    else -> "g"
                }
                else -> when (random.nextInt(2)) {
                    0 -> "e"
                    1 -> "f"
                    else -> "e"
                }
            }
            // In the 90s range gay and cp each have three variants (a-c and d-f) and les keeps
            // g/h; score 92 with type 1 gives "90a", "90b" or "90c".
            90 <= score && 99 >= score -> index = "90" + when (type) {
                coupleGay -> when (random.nextInt(3)) {
                    0 -> "a"
                    1 -> "b"
                    2 -> "c"
                    else -> "a"
                }
                coupleCp -> when (random.nextInt(3)) {
                    0 -> "d"
                    1 -> "e"
                    2 -> "f"
                    else -> "d"
                }
                coupleLes -> when (random.nextInt(2)) {
                    0 -> "g"
                    1 -> "h"
                    else -> "g"
                }
                else -> when (random.nextInt(3)) {
                    0 -> "d"
                    1 -> "e"
                    2 -> "f"
                    else -> "d"
                }
            }
        }

        return index
    }

}
