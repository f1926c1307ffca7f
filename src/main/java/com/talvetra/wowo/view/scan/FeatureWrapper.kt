/*
 * Serializes a frame's face-detection result (an MNImage plus its frame count and timestamp) to a
 * JSON string and rebuilds it. toJson embeds the image as a string produced by
 * MNImage.generateJsonImgs, so fromJson reads that field back as a string and parses it a second
 * time through fromMNImageJson, which parses each face with fromMNFaceJson. Parse exceptions are
 * swallowed: fromJson then returns null, and image parsing keeps whatever faces were read before
 * the error.
 */
package com.talvetra.wowo.view.scan

import android.graphics.RectF
import android.util.Base64

import com.dorviria.scan.bean.MNFace
import com.dorviria.scan.bean.MNImage

import java.util.ArrayList

import org.json.JSONObject

/**
 * frameCount and timestamp default to 0; feature has no default and must always be supplied.
 */
class FeatureWrapper(var frameCount: Long = 0, var timestamp: Long = 0, var feature: MNImage) {

    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        private val sFrameCount = "frameCount"
        private val sTimestamp = "timestamp"
        private val sFeature = "feature"
        fun toJson(feature: FeatureWrapper): String {
            val jsonObject = JSONObject()
            jsonObject.put(sFrameCount, feature.frameCount)
            jsonObject.put(sTimestamp, feature.timestamp)
            // The image goes in as a JSON string value, not a nested object, which is why fromJson
            // reads this key with optString.
            jsonObject.put(sFeature, toMNImageJson(feature.feature))
            return jsonObject.toString()
        }

        fun fromJson(jsonStr: String): FeatureWrapper? {
            var featureWrapper: FeatureWrapper? = null

            try {
                val jsonObject = JSONObject(jsonStr)
                // Missing or non-numeric values give 0 through optLong instead of failing.
                val frameCount = jsonObject.optLong(sFrameCount)
                val timestamp = jsonObject.optLong(sTimestamp)
                val featureJson = jsonObject.optString(sFeature)
                featureWrapper = FeatureWrapper(frameCount, timestamp, fromMNImageJson(featureJson))
            } catch (e: Exception) {
            }

            // Stays null when parsing the outer JSON object throws.
            return featureWrapper
        }

        private fun toMNImageJson(image: MNImage): String {
            val json = MNImage.generateJsonImgs(image)
            return json.toString()
        }

        private fun fromMNImageJson(s: String): MNImage {
            val image = MNImage()
            val faces = ArrayList<MNFace>()
            // The list is attached before parsing, so faces added before an exception stay on the
            // returned image; if "faces" is absent, optJSONArray gives null, the length call
            // throws, and the image keeps an empty list.
            image.faces = faces
            try {
                val json = JSONObject(s)
                image.imgId = json.optString("imgId")
                val array = json.optJSONArray("faces")
                for (i in 0 until array.length()) {
                    // Each element is turned back into a string and reparsed; an exception in one
                    // face ends the loop, dropping that face and every later one.
                    val faceJson = array.optString(i)
                    faces.add(fromMNFaceJson(faceJson))
                }
            } catch (e: Exception) {
            }
            return image
        }


        private fun fromMNFaceJson(s: String): MNFace {
            val json = JSONObject(s)
            val mnFace = MNFace()
            // -1 marks an absent id, and trackId uses the same default.
            mnFace.featureId = json.optInt("featureId", -1)
            val feature = json.optString("feature", "")
            // Invalid Base64 text throws here and aborts this face.
            mnFace.features = Base64.decode(feature, Base64.DEFAULT)
            val rect = json.optJSONObject("rect")

            if (rect != null) {
                // stored as x/y/width/height, converted to left/top/right/bottom
                val faceRect = RectF()
                faceRect.left = rect.optDouble("x").toFloat()
                faceRect.top = rect.optDouble("y").toFloat()
                // Example: x=10 and w=50 give left 10 and right 60; top and bottom follow the same
                // rule with y and h.
                faceRect.right = rect.optDouble("w").toFloat() + faceRect.left
                faceRect.bottom = rect.optDouble("h").toFloat() + faceRect.top
                mnFace.rect = faceRect
            }

            mnFace.trackId = json.optInt("trackId", -1)
            mnFace.uniqueTrackId = json.optString("uniqueTrackId")
            val eulerAngles = json.optJSONObject("eulerAngles");
            if (eulerAngles != null) {
                // Order is pitch, yaw, roll; a missing angle becomes 0, and without the object
                // eulerAngles is left untouched.
                val mEulerAngles = FloatArray(3)
                mEulerAngles[0] = eulerAngles.optDouble("pitch", 0.0).toFloat()
                mEulerAngles[1] = eulerAngles.optDouble("yaw", 0.0).toFloat()
                mEulerAngles[2] = eulerAngles.optDouble("roll", 0.0).toFloat()
                mnFace.eulerAngles = mEulerAngles
            }
            return mnFace
        }


    }
}
