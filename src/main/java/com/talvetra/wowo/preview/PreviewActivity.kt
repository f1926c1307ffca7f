/*
 * Hosts either the image or the video preview fragment, chosen by the preview_type extra, and the
 * fragment gets the first chance to handle back. The whole intent extras bundle becomes the
 * fragment's arguments.
 */
package com.talvetra.wowo.preview

import android.os.Bundle
import com.talvetra.framework.base.BaseActivity
import com.talvetra.wowo.R
import unnamed.Route

@Route(path = "/preview/preview")
class PreviewActivity : BaseActivity() {
    private lateinit var mFragment:BasePreviewFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognition_layout)
        initData()
    }

    private fun  initData(){
        // A missing extra defaults to 1, and any value except 2 shows the image preview.
        val type = intent?.getIntExtra("preview_type", 1)
        when (type) {
            1 -> {
                //图片
                initImagePreview()
            }
            2 -> {
                //视频
                initVideoPreview()
            }
            else -> {
                initImagePreview()
            }
        }

    }

    private fun initImagePreview(){
        mFragment = ImagePreviewFragment()
        mFragment.arguments = intent?.extras
        var fragmentManager = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the replace run even after state was saved, but that state
        // may then be lost.
        fragmentManager.replace(R.id.container, mFragment).commitAllowingStateLoss()
    }

    private fun initVideoPreview(){
        mFragment = VideoPreviewFragment()
        mFragment.arguments = intent?.extras
        var fragmentManager = supportFragmentManager.beginTransaction()
        fragmentManager.replace(R.id.container, mFragment).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The activity's default back handling runs only when the fragment reports it did not
        // handle the press.
        if(!mFragment.onBackPressed()){
            super.onBackPressed()
        }
    }
}
