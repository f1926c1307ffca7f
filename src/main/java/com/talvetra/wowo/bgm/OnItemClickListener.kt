/*
 * Callbacks for taps on mood (MomentFace) and music (MusicBean) list items, each with its
 * position.
 */
package com.talvetra.wowo.bgm

import com.talvetra.framework.bean.MomentFace
import com.talvetra.framework.bean.MusicContent

interface OnItemClickListener {
    fun onMoodClick(bean: MomentFace?, position: Int)
    fun onMusicClick(beanLMusicListBean: MusicContent.MusicBean?, position: Int)
}
