/*
 * Renders the input texture either warped by a triangle mesh or as a plain full-screen copy,
 * depending on whether warp points have been queued. setMMCVInfo appends frame states to a
 * synchronized list, and drawSub reads only the first entry. When that entry has source warp
 * points, its destination points become vertex positions and its source points become texture
 * coordinates, so each triangle of the image is stretched onto a new place. Otherwise a fixed quad
 * copies the texture unchanged. Every drawSub ends by emptying the list, so a state must be queued
 * again before each frame that should be warped.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.VideoProcessState;

public class FaceWarpFilter extends FaceDetectFilter {
    /**
     * Synchronized because states are appended by setMMCVInfo and cleared by drawSub; the two may
     * run on different threads. Null states are never added, but several states can pile up
     * between frames, and only index 0 is drawn.
     */
    private List<VideoProcessState> mvpLists =
            Collections.synchronizedList(new ArrayList<>());

    @Override
    protected String getFragmentShader()
    {
        return super.getFragmentShader();
    }
    @Override
    protected String getVertexShader()
    {
        return super.getVertexShader();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
    }
    @Override
    public void drawSub() {
        // Warping needs a queued state with source points; a state whose source array is null
        // falls through to the plain copy below.
        if(mvpLists.size()>0 && mvpLists.get(0).getSrcWarpPoints() != null){
            //當有關鍵點時才執行三角形剖分
            long strtTime = System.currentTimeMillis();

            //画面显示区域
            GLES20.glViewport(0, 0, getWidth(), getHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(getBackgroundRed(), getBackgroundGreen(), getBackgroundBlue(), getBackgroundAlpha());
            //激活texture0单元，绑定输入纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
            //将纹理单元0传给着色器
            GLES20.glUniform1i(textureHandle, 0);

            GLES20.glUseProgram(programHandle);
            //坐标点个数与三角形个数
            int coord_pts_count = mvpLists.get(0).getSrcWarpPoints().length / 2;
            // Each triangle takes 3 vertices of 2 floats, so 6 floats per triangle; for example 36
            // floats give 6 triangles and 18 drawn vertices, and leftover floats past a multiple
            // of 6 are not drawn. The count comes from the source array while positions come from
            // the destination array, so both must hold at least that many floats.
            int triangle_count = mvpLists.get(0).getSrcWarpPoints().length / 6;

            float VERTEXES_TEXTURE_COORDINATES[];
            VERTEXES_TEXTURE_COORDINATES = mvpLists.get(0).getDstWarpPoints();
            // A direct buffer in native byte order is needed because GL reads this client memory
            // through the pointer given to glVertexAttribPointer; a new one is allocated on each
            // frame.
            ByteBuffer mVertexesBuffer = ByteBuffer.allocateDirect(VERTEXES_TEXTURE_COORDINATES.length * 4);
            mVertexesBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fbb_vertex = mVertexesBuffer.asFloatBuffer();
            fbb_vertex.put(VERTEXES_TEXTURE_COORDINATES);
            // put leaves the position at the end of the data, so it is rewound to make GL read
            // from the first float.
            fbb_vertex.position(0);

            //指定顶点属性的位置和数据格式
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, fbb_vertex); // 这里2指一个顶点有2个坐标值
            GLES20.glEnableVertexAttribArray(positionHandle);

            float TEXTURE_COORDINATES[];
            TEXTURE_COORDINATES = mvpLists.get(0).getSrcWarpPoints();

            ByteBuffer mTextureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDINATES.length * 4);
            mTextureBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fbb_texture = mTextureBuffer.asFloatBuffer();
            fbb_texture.put(TEXTURE_COORDINATES);
            fbb_texture.position(0);
            //设置纹理坐标数据
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, fbb_texture);
            GLES20.glEnableVertexAttribArray(texCoordHandle);


            //使用一组顶点绘制三角形
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, triangle_count * 3);
            disableDrawArray();
        }  else {
            long strtTime = System.currentTimeMillis();

            // Texture corners in the same order as CUBE below: bottom-left, bottom-right,
            // top-left, top-right, so each screen corner samples the matching texture corner.
            final float[] TEXTURE_NO_ROTATION =
                    {
                            0.0f, 0.0f,
                            1.0f, 0.0f,
                            0.0f, 1.0f,
                            1.0f, 1.0f
                    };

            // The four corners of clip space; drawn as a 4-vertex triangle strip they form two
            // triangles covering the whole viewport.
            final float[] CUBE =
                    {-1.0f, -1.0f,
                            +1.0f, -1.0f,
                            -1.0f, +1.0f,
                            +1.0f, +1.0f};

            //画面显示区域
            GLES20.glViewport(0, 0, getWidth(), getHeight());
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glClearColor(getBackgroundRed(), getBackgroundGreen(), getBackgroundBlue(), getBackgroundAlpha());
            GLES20.glUseProgram(programHandle);

            ByteBuffer mVertexesBuffer = ByteBuffer.allocateDirect(CUBE.length * 4);
            mVertexesBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fbb_vertex = mVertexesBuffer.asFloatBuffer();
            fbb_vertex.put(CUBE);
            fbb_vertex.position(0);

            //指定顶点属性的位置和数据格式
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, fbb_vertex); // 这里2指一个顶点有2个坐标值
            GLES20.glEnableVertexAttribArray(positionHandle);


            ByteBuffer mTextureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4);
            mTextureBuffer.order(ByteOrder.nativeOrder());
            FloatBuffer fbb_texture = mTextureBuffer.asFloatBuffer();
            fbb_texture.put(TEXTURE_NO_ROTATION);
            fbb_texture.position(0);
            //设置纹理坐标数据
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, fbb_texture);
            GLES20.glEnableVertexAttribArray(texCoordHandle);

            //激活texture0单元，绑定输入纹理
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
            //将纹理单元0传给着色器
            GLES20.glUniform1i(textureHandle, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            disableDrawArray();
        }
        // Runs after both branches, so queued states last for one frame only.
        clearPoints();
    }

    /**
     * Overridden with an empty body, so the parent's passShaderValues is not invoked through this
     * filter.
     */
    @Override
    protected void passShaderValues() {

    }

    @Override
    public void setMMCVInfo(VideoProcessState vp) {
        if (vp != null) {
            mvpLists.add(vp);
        }
    }

    @Override
    public void setDetectParam(FaceDetectFilter.FaceDetectParam param) {
    }

    @Override
    public void clearPoints() {
        mvpLists.clear();
    }

    @Override
    public void cancelDraw() {

    }

    @Override
    public void resetSticker(Sticker sticker) {

    }

}
