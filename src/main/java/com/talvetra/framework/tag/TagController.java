/*
 * Lays out six tag views around a detected face inside a TagContainerLayout and keeps them
 * following the face. onFaceDetected only records the face rectangle, and onFaceRecognized
 * rebuilds every view from that rectangle: slot 0 is a MainTagLayout for the user and slots 1 to 5
 * are TagViews for the first five tags. Each view is placed by an anchor from TagPositionUtil that
 * depends on its slot id. onPositionChange then moves and scales the existing views, and
 * updateAngle rotates them. Gyroscope readings flow into the same shared PositionHolder given to
 * each view. initSensor must be called for sensor updates, and onActivityStop unregisters the
 * listener.
 */
package com.talvetra.framework.tag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.talvetra.framework.bean.TagBean;
import com.talvetra.framework.bean.UserTagBean;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TagController implements IOnFacePositionChange, SensorEventListener {

    /**
     * Face width at which tags are drawn at scale 1; on a 1080 px wide screen this is 236.25 px.
     */
    private float mStandardWidth = UIUtils.getScreenWidth() * 0.21875f;
    private Sensor gyroscopeSensor;
    private SensorManager sensorManager;
    /**
     * One instance is shared: each gyroscope event overwrites its fields in place and hands the
     * same object to every tag view.
     */
    private PositionHolder positionHolder = new PositionHolder(0, 0, 0);

    private TagContainerLayout containerLayout;
    private Context context;
    /**
     * Last recognized user; needAnimation treats a null value here, or one with no tags, as a
     * reason to animate the next rebuild.
     */
    private UserTagBean tagBean;
    private List<TagBean> tagsList = new ArrayList<>();
    private List<BaseTagView> tagViewList = new ArrayList<>();
    /**
     * Read only when TagViews are constructed, so a change takes effect at the next
     * onFaceRecognized.
     */
    private boolean isHome = true;
    /**
     * Non-null only when the last recognized user had both base and ext data; updateLike and
     * updateTitle do nothing while it is null.
     */
    private MainTagLayout mainTagLayout;
    // 本次加载时候角度
    private int mLastAngle;
    /**
     * Set while the Y translation animator runs; onPositionChange drops face moves until it
     * clears.
     */
    private boolean isAnimating = false;

    // 记录人脸位置
    private Rect faceRect = new Rect();
    private Point facePoint = new Point(0, 0);
    /**
     * Scratch anchor that updateRect reassigns for each view it repositions.
     */
    private TagHolder tagHolder;

    public TagController(TagContainerLayout containerLayout) {
        this.containerLayout = containerLayout;
        this.context = containerLayout.getContext();
        init();
    }

    private void init() {
        // Turning off clipping lets tags anchored or scaled past the container's bounds or padding
        // still be drawn.
        containerLayout.setClipChildren(false);
        containerLayout.setClipToPadding(false);
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    /**
     * Only records the rectangle; no view moves until the next onFaceRecognized or
     * onPositionChange reads it.
     */
    @Override
    public void onFaceDetected(final int left, final int top, final int right, final int bottom) {
        facePoint.x = left;
        facePoint.y = top;
        faceRect.set(left, top, right, bottom);
    }

    /**
     * 头像识别回调
     *
     * @param user 返回数据
     */
    @Override
    public void onFaceRecognized(UserTagBean user) {
        // A null user is ignored and the current views stay on screen.
        if (user == null) {
            return;
        }
        // Evaluated against the previous user before the field is overwritten.
        boolean needAnimation = needAnimation(tagBean, user);
        tagBean = user;

        // Old views are removed before rebuilding, so each call leaves exactly the six new views
        // in tagViewList.
        clearScreen();

        // A private copy of the user's tags, so index lookups read a stable list.
        tagsList.clear();//清除之前的临时数据
        if (!BaseTypeUtils.isListEmpty(user.tags)){
            tagsList.addAll(user.tags);
        }
        // Six slots matching the ids TagPositionUtil has anchors for: slot 0 is the user layout
        // and slot i shows tag i-1, so tags past the fifth are not shown.
        int count = 6;
        for (int i = 0; i < count; i++) {
            // Anchor comes from the current faceRect, so onFaceDetected must run first; this local
            // shadows the tagBean field.
            final TagHolder tagBean = TagPositionUtil.getPointByFaceAndIdV2(faceRect, i);
            final BaseTagView tagView;
            if (i == 0) {
                tagView = new MainTagLayout(context);
                // mainTagLayout is only set when both base and ext user data exist.
                this.mainTagLayout = null;
                if (!user.extUserIsNull() && !user.baseUserIsNull()) {
                    ((MainTagLayout) tagView).bindUser(user.user.base, ((user.user.ext.likeCount + "")));
                    this.mainTagLayout = (MainTagLayout) tagView;
                }
            } else {
                // A null bean, meaning no tag for this slot, gives a TagView with the special-type
                // flag off.
                TagBean bean = BaseTypeUtils.getElementFromList(tagsList, i - 1);
                tagView = new TagView(context, bean != null && !bean.getShowTypeisNoamal(), needAnimation, isHome);
                tagView.bindItem(BaseTypeUtils.getElementFromList(tagsList, i - 1), i - 1);
            }
            // The id is the slot index; getRect, getMeasuredRect and updateRect use it to pick the
            // anchor and the side the view extends to.
            tagView.setId(i);
            // Counter-rotates new views to match views already rotated by updateAngle; for
            // example, an angle of 90 gives a rotation of 270.
            tagView.setRotation(360 - mLastAngle);
            // Measuring with 0, which is UNSPECIFIED on both axes, gives the content's natural
            // size; the layout params and first margins need it because getWidth is still 0 here.
            tagView.measure(0, 0);
            FrameLayout.LayoutParams layoutParams;
            if (i == 0) {
                // The main layout wraps its content, while tag views are fixed to their measured
                // size.
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new FrameLayout.LayoutParams(tagView.getMeasuredWidth(),
                        tagView.getMeasuredHeight());
            }
            // Margins put the view's top-left corner at the measured rectangle for the first
            // layout pass.
            Rect rect = getMeasuredRect(tagBean, tagView);
            layoutParams.setMargins(rect.left, rect.top, 0, 0);
            containerLayout.addView(tagView, layoutParams);
            // After the first real layout, the view is placed again from its actual size so it
            // matches what updateRect will compute later.
            ViewTreeObserver vto = tagView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so this runs once per view and does not repeat on every later
                    // layout pass.
                    tagView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Rect rect = getRect(tagBean, tagView);
                    tagView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
            });
            tagViewList.add((BaseTagView) tagView);
        }
    }

    /**
     * Ignores newUser: true when there was no previous user or the previous user had no tags.
     */
    private boolean needAnimation(UserTagBean oldUser, UserTagBean newUser) {
        return oldUser == null || BaseTypeUtils.isListEmpty(oldUser.tags);
    }

    private boolean isUserTagTheSame(UserTagBean oldUser, UserTagBean newUser) {
        return oldUser != null && newUser != null &&
                (BaseTypeUtils.isListEmpty(newUser.tags) ||
                (!oldUser.baseUserIsNull() && !newUser.baseUserIsNull() &&
                !TextUtils.isEmpty(oldUser.user.base.wowoId) &&
                !TextUtils.isEmpty(newUser.user.base.wowoId) &&
                TextUtils.equals(oldUser.user.base.wowoId, newUser.user.base.wowoId)));
    }

    /**
     * 点赞数更新回调
     *
     * @param likeValue 点赞数量
     */
    @Override
    public void updateLike(long likeValue) {
        // Updates are dropped when no main layout is bound.
        if (mainTagLayout != null) {
            mainTagLayout.setLikeCount(String.valueOf(likeValue));
        }
    }

    @Override
    public void updateTags(List<TagBean> tagBeanList) {
        // Ignored until a user has been recognized; otherwise the stored user's tags are replaced
        // in place and all views are rebuilt.
        if (tagBean != null) {
            UserTagBean user = tagBean;
            if (BaseTypeUtils.isListEmpty(user.tags)) {
                // Clearing the previous user makes needAnimation return true for the rebuild when
                // the old tag list was empty.
                tagBean = null;
            }
            user.tags = tagBeanList;
            onFaceRecognized(user);
        }
    }

    @Override
    public void updateTitle(String signature) {
        if (mainTagLayout != null) {
            mainTagLayout.setSignature(signature);
        }
    }

    public void clearScreen() {
        // Does nothing when no views are recorded, so the container's children are removed only
        // while this controller tracks views.
        if (containerLayout == null || BaseTypeUtils.isListEmpty(tagViewList)) {
            return;
        }
        tagViewList.clear();
        containerLayout.removeAllViews();
    }

    @Override
    public void onPositionChange(final int left, final int top, final int right, final int bottom) {
        if (isAnimating) {
            return;
        }
        updateRect(left, top, right, bottom);
    }

    /**
     * Scale is the face width over mStandardWidth, clamped to 0.4 through 1.2. With a standard of
     * 236.25, a face 189 wide gives 0.8, a face 354 wide is capped at 1.2, and a face 59 wide is
     * raised to 0.4.
     */
    private void updateRect(int left, int top, int right, int bottom) {
        faceRect.set(left, top, right, bottom);

        float scale = faceRect.width() / mStandardWidth;
        scale = Math.min(scale, 1.2f);
        scale = Math.max(scale, 0.4f);

        for (int i = 0, n = tagViewList.size(); i < n; i++) {
            View tagView = tagViewList.get(i);
            // Each view's anchor is recomputed from its id against the new face rectangle.
            tagHolder = TagPositionUtil.getPointByFaceAndIdV2(faceRect, tagView.getId());

            // Scaling happens around the view's pivot and leaves its layout bounds alone, so
            // getRect still works from the unscaled size.
            tagView.setScaleX(scale);
            tagView.setScaleY(scale);
            Rect rect = getRect(tagHolder, tagView);
            tagView.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * For id 0 the anchor is the bottom centre, for odd ids the top-left corner, and for other ids
     * the top-right corner. With an anchor at (200,100) and a 120x40 view, id 0 gives
     * (140,60,260,100), id 1 gives (200,100,320,140) and id 2 gives (80,100,200,140).
     */
    private Rect getRect(TagHolder tagBean, View tagView) {
        Rect rect = new Rect();
        if (tagView.getId() == 0) {
            rect.set(tagBean.point.x - tagView.getWidth() / 2,
                    tagBean.point.y - tagView.getHeight(),
                    tagBean.point.x + tagView.getWidth() / 2,
                    tagBean.point.y);
        } else if (tagView.getId() % 2 == 1) {
            rect.set(tagBean.point.x,
                    tagBean.point.y,
                    tagBean.point.x + tagView.getWidth(),
                    tagBean.point.y + tagView.getHeight());
        } else {
            rect.set(tagBean.point.x - tagView.getWidth(),
                    tagBean.point.y,
                    tagBean.point.x,
                    tagBean.point.y + tagView.getHeight());
        }
        return rect;
    }

    /**
     * Same placement as getRect but with measured sizes, for use before the view has been laid out
     * and getWidth is still 0.
     */
    private Rect getMeasuredRect(TagHolder tagBean, View tagView) {
        Rect rect = new Rect();
        if (tagView.getId() == 0) {
            rect.set(tagBean.point.x - tagView.getMeasuredWidth() / 2,
                    tagBean.point.y - tagView.getMeasuredHeight(),
                    tagBean.point.x + tagView.getMeasuredWidth() / 2,
                    tagBean.point.y);
        } else if (tagView.getId() % 2 == 1) {
            rect.set(tagBean.point.x,
                    tagBean.point.y,
                    tagBean.point.x + tagView.getMeasuredWidth(),
                    tagBean.point.y + tagView.getMeasuredHeight());
        } else {
            rect.set(tagBean.point.x - tagView.getMeasuredWidth(),
                    tagBean.point.y,
                    tagBean.point.x,
                    tagBean.point.y + tagView.getMeasuredHeight());
        }
        return rect;
    }

    /**
     * 更换角度进行
     *
     * @param angle 0-360°
     */
    @Override
    public void updateAngle(int angle) {
        // 角度无变化不更新
        if (mLastAngle != angle) {
            // Stored so that views built later by onFaceRecognized start with the same
            // counter-rotation.
            mLastAngle = angle;
            if (!BaseTypeUtils.isListEmpty(tagViewList)) {
                for (int i = 0, n = tagViewList.size(); i < n; i++) {
                    BaseTagView tag = BaseTypeUtils.getElementFromList(tagViewList, i);
                    tag.setRotation(360 - angle);
                }
            }
        }
    }

    private void doAnimation(TagView tagView, int x, int y) {
        Log.i("zhutao====", "===dx=" + x + "===dy=" + y + "===translationX=" + tagView.getTranslationX());
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(tagView, "translationX", x);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(tagView, "translationY", y);
        AnimatorSet set = new AnimatorSet();
        set.play(translationXAnimator).with(translationYAnimator);
        translationYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(500);
        set.setInterpolator(new BounceInterpolator());
        set.start();
    }

    // 陀螺仪传感器监听
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only gyroscope events are handled; other sensor types reaching this listener are
        // ignored.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            dispatchPosition(event);
        }
    }

    /**
     * 控制位移的改变
     * @param event
     */
    private void dispatchPosition(SensorEvent event) {
        //陀螺仪三个轴上的值
        positionHolder.X = event.values[0];
        positionHolder.Y = event.values[1];
        positionHolder.Z = event.values[2];
        // Each view gets the shared holder and is invalidated so it redraws with the new axis
        // values; this runs at the SENSOR_DELAY_GAME rate while registered.
        for (int i = 0, n = tagViewList.size(); i < n; i++) {
            BaseTagView tag = BaseTypeUtils.getElementFromList(tagViewList, i);
            tag.setPositionHolder(positionHolder);
            tag.invalidate();
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * tag初始化陀螺仪传感器
     */
    public void initSensor() {
        // Registers this controller for gyroscope events at game rate; callers should pair it with
        // onActivityStop so the listener is released.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * 生命周期结束的时候注销监听器
     */
    public void onActivityStop() {
        // sensorManager stays null if initSensor was never called, so there is nothing to
        // unregister.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
