package com.talvetra.wowo.bgm

import android.text.TextUtils
import com.dorviria.mcamera.mask.MaskModel
import com.talvetra.framework.bean.MomentFace
import unnamed.AbstractFaceLoader
import unnamed.FaceFilterData
import unnamed.FaceFilterLoader
import unnamed.FaceResourceHelper
import unnamed.MaskMomentListener

/**
 * Loads the mask of a mood (a user's chosen mood id): finds the mood in the mood list and, once
 * its files are on disk, hands its mask to the callback. An unknown mood id gives no callback.
 */
object MoodMaskLoader {

    interface Callback {
        fun onLoaded(maskModel: MaskModel)
    }

    fun load(moodId: String?, callback: Callback) {
        FaceFilterLoader().load(object : AbstractFaceLoader.Callback<FaceFilterData> {
            override fun onSuccess(data: FaceFilterData?) {
                val mood = data?.filterBean?.moodList?.firstOrNull { TextUtils.equals(moodId, it.id) }
                        ?: return
                FaceResourceHelper.loadFace(mood, object : MaskMomentListener {
                    override fun onFaceChanged(face: MomentFace) {
                    }

                    override fun onMaskApplied(gl: MaskModel, face: MomentFace) {
                        callback.onLoaded(gl)
                    }
                })
            }

            override fun onFailure() {
            }
        })
    }
}
