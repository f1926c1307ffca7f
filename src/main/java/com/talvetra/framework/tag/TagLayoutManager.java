/*
 * Places a ring of six views around a rectangle supplied by a TagContainerLayout: slot 0 holds a
 * MainTagLayout for the user and slots 1 to 5 hold TagViews for the first five tags. setUserTag
 * rebuilds all six views against the stored bounds, so layoutTags or measureTags must supply
 * bounds first. measureTags later rescales and repositions the views when the bounds change, but
 * not while an offset animation runs. Rotation, visibility and gyroscope readings are held here
 * and pushed to the views; startSensor and stopSensor register and unregister this object for
 * gyroscope events.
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
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TagLayoutManager implements TagContainerCallback, SensorEventListener {
    private TagContainerLayout container;
    private MainTagLayout mainLayout;
    private Context context;

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Reference width for scaling, 0.21875 of the screen width; on a 1080 px screen that is 236.25
     * px.
     */
    private float tagUnit;

    private UserTagBean userInfo;
    private PositionHolder gravity;
    private List<TagBean> tagBeans;
    private List<BaseTagView> tagViews;

    /**
     * Passed to TagViews when setUserTag builds them; changing it does not touch views that
     * already exist.
     */
    private boolean visible = true;
    /**
     * Set while animateOffset's animation runs; measureTags skips relayout while it is true.
     */
    private boolean animating = false;
    private Rect bounds;
    private Point center;
    private TagPlacement position;
    private int rotation;


    public TagLayoutManager(TagContainerLayout container) {
        this.tagUnit = DisplayUtils.getScreenWidth() * 0.21875f;
        this.gravity = new PositionHolder(0, 0, 0);
        this.tagBeans = new ArrayList<>();
        this.tagViews = new ArrayList<>();
        this.bounds = new Rect();
        this.center = new Point(0, 0);
        this.container = container;
        this.context = container.getContext();
        initContainer();
    }

    private void initContainer() {
        container.setClipChildren(false);
        container.setClipToPadding(false);
    }

    public void setTagsVisible(boolean visible) {
        this.visible = visible;
    }


    @Override
    public void layoutTags(int left, int top, int right, int bottom) {
        // Only stores the bounds that setUserTag later passes to the placement calculator; no view
        // is laid out here.
        center.x = left;
        center.y = top;
        bounds.set(left, top, right, bottom);
    }

    @Override
    public void setUserTag(final UserTagBean user) {
        if (user == null) {
            return;
        }
        // Computed from the previous user before userInfo is replaced: true when there was no
        // previous user or that user had no tags.
        final boolean first = isFirstLoad(userInfo, user);
        userInfo = user;
        // Old views are removed before the six new ones are added, so the container holds only the
        // current set.
        clearViews();
        tagBeans.clear();
        if (!ValueUtils.isEmpty(userInfo.tags)) {
            tagBeans.addAll(userInfo.tags);
        }
        // All six slots are built even when there are fewer tags; a slot past the last tag gets
        // whatever ValueUtils.getItem returns for index i - 1.
        for (int i = 0; i < 6; i++) {
            TagPlacement placement = TagPlacementCalculator.computePlacement(bounds, i);
            final View anchor;
            if (i == 0) {
                MainTagLayout mainView = new MainTagLayout(context);
                // mainLayout stays null unless both the ext and base parts of the user exist. In
                // that case setTagText and setUserId do nothing, yet the unbound view is still
                // added.
                mainLayout = null;
                if (!user.extUserIsNull() && !user.baseUserIsNull()) {
                    mainView.bindUser(user.user.base, user.user.ext.likeCount + "");
                    mainLayout = mainView;
                }
                anchor = mainView;
            } else {
                TagBean tagBean = ValueUtils.getItem(tagBeans, i - 1);
                // The second argument is true only for a present bean for which
                // getShowTypeisNoamal returns false.
                TagView tagView = new TagView(context, tagBean == null ? false : !tagBean.getShowTypeisNoamal(), first, visible);
                anchor = tagView;
                tagView.bindItem(ValueUtils.getItem(tagBeans, i - 1), i - 1);
            }

            // The slot number is stored as the view id; computeLayoutRect, computeMeasuredRect and
            // layoutTags2 read it back to pick the slot and its anchoring.
            anchor.setId(i);
            // Counter-rotates by the current rotation, the same value setTagRotation applies to
            // views that already exist.
            anchor.setRotation(360 - rotation);

            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size before
            // it is attached.
            anchor.measure(0, 0);
            FrameLayout.LayoutParams lp;
            if (i == 0) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Tag views get fixed params from that measurement, while the main view wraps its
                // content.
                lp = new FrameLayout.LayoutParams(anchor.getMeasuredWidth(), anchor.getMeasuredHeight());
            }

            Rect rect = computeMeasuredRect(placement, anchor);
            // Margins taken from the measured size place the view for the first layout pass. The
            // listener below then lays it out once more with its real size and removes itself.
            lp.setMargins(rect.left, rect.top, 0, 0);
            container.addView(anchor, lp);

            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Rect rect = computeLayoutRect(placement, anchor);
                    anchor.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
            });

            // MainTagLayout and TagView both go into this list, so both must be BaseTagView types
            // or this cast throws.
            tagViews.add((BaseTagView) anchor);
        }

    }

    /**
     * Only the old user is checked; newUser does not affect the result.
     */
    private boolean isFirstLoad(UserTagBean oldUser, UserTagBean newUser){
        return oldUser == null || ValueUtils.isEmpty(oldUser.tags);
    }

    private boolean isSameUser(UserTagBean oldUser, UserTagBean newUser) {
        if (oldUser == null || newUser == null) {
            return false;
        }
        if (ValueUtils.isEmpty(newUser.tags)) {
            return true;
        }
        if (oldUser.baseUserIsNull() || newUser.baseUserIsNull()) {
            return false;
        }
        if (TextUtils.isEmpty(oldUser.user.base.wowoId) || TextUtils.isEmpty(newUser.user.base.wowoId)) {
            return false;
        }
        return TextUtils.equals(oldUser.user.base.wowoId, newUser.user.base.wowoId);
    }

    @Override
    public void setUserId(long userId) {
        if (mainLayout != null) {
            mainLayout.setLikeCount(String.valueOf(userId));
        }
    }

    @Override
    public void setTags(List<TagBean> tags) {
        if (userInfo != null) {
            UserTagBean user = userInfo;
            if (ValueUtils.isEmpty(user.tags)) {
                // Clearing userInfo when the stored user had no tags makes setUserTag treat the
                // rebuild as a first load.
                userInfo = null;
            }
            // The new list is written into the stored bean itself before the views are rebuilt.
            user.tags = tags;
            setUserTag(user);
        }

    }


    @Override
    public void setTagText(String text) {
        if (mainLayout != null) {
            mainLayout.setSignature(text);
        }
    }

    public void clearViews(){
        // When no tag views are tracked, the container's children are left as they are.
        if (container == null || ValueUtils.isEmpty(tagViews)) {
            return;
        }
        tagViews.clear();
        container.removeAllViews();
    }

    @Override
    public void measureTags(int left, int top, int right, int bottom) {
        // Bounds changes that arrive during an animation are dropped, not replayed afterwards.
        if(animating) {
            return;
        }
        layoutTags2(left, top, right, bottom);

    }

    private void layoutTags2(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        // The scale is the width over tagUnit, clamped to 0.4..1.2. With tagUnit 236.25, a width
        // of 300 gives 1.27, capped to 1.2; a width of 50 gives 0.21, raised to 0.4.
        float scale = Math.max(Math.min(bounds.width() / tagUnit, 1.2f), 0.4f);
        int size = tagViews.size();
        for (int i = 0; i < size; i++) {
            View anchor = tagViews.get(i);
            // The position field keeps only the placement of the last view handled.
            position = TagPlacementCalculator.computePlacement(bounds, anchor.getId());
            anchor.setScaleX(scale);
            anchor.setScaleY(scale);
            Rect rect = computeLayoutRect(position, anchor);
            anchor.layout(rect.left, rect.top, rect.right, rect.bottom);
        }


    }

    /**
     * The main view (id 0) is centered horizontally with its bottom edge on the slot point; odd
     * ids hang right and down from the point, even ids left and down. It uses the laid-out size,
     * so a 120x40 view in slot 1 at (340,140) gets (340,140,460,180).
     */
    private Rect computeLayoutRect(TagPlacement placement, View anchor) {
        Rect rect = new Rect();
        if (anchor.getId() == 0) {
            rect.set(placement.center.x - anchor.getWidth() / 2, placement.center.y - anchor.getHeight(),
                    placement.center.x + anchor.getWidth() / 2, placement.center.y);
        } else {
            if (anchor.getId() % 2 == 1) {
                rect.set(placement.center.x, placement.center.y, placement.center.x + anchor.getWidth(),
                        placement.center.y + anchor.getHeight());

            } else {
                rect.set(placement.center.x - anchor.getWidth(), placement.center.y,
                        placement.center.x, placement.center.y + anchor.getHeight());

            }
        }
        return rect;
    }

    /**
     * Same anchoring as computeLayoutRect, but it uses measured sizes, so it works before the view
     * has been laid out.
     */
    private Rect computeMeasuredRect(TagPlacement placement, View anchor) {
        Rect rect = new Rect();
        if (anchor.getId() == 0) {
            rect.set(placement.center.x - anchor.getMeasuredWidth() / 2, placement.center.y - anchor.getMeasuredHeight(),
                    placement.center.x + anchor.getMeasuredWidth() / 2, placement.center.y);
        } else {
            if (anchor.getId() % 2 == 1) {
                rect.set(placement.center.x, placement.center.y, placement.center.x + anchor.getMeasuredWidth(),
                        placement.center.y + anchor.getMeasuredHeight());
            } else {
                rect.set(placement.center.x - anchor.getMeasuredWidth(), placement.center.y,
                        placement.center.x, placement.center.y + anchor.getMeasuredHeight());

            }
        }
        return rect;
    }

    @Override
    public void setTagRotation(int rotation) {
        // Unchanged values are skipped. A new rotation is stored even when there are no views, so
        // the next setUserTag applies it.
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        if(ValueUtils.isEmpty(tagViews)){
            return;
        }
        int size = tagViews.size();
        for (int i = 0; i < size; i++) {
            BaseTagView anchor = ValueUtils.getItem(tagViews, i);
            anchor.setRotation(360 - rotation);
        }
    }


    /**
     * Moves translationX and translationY to the targets together over 500 ms with a bounce. The Y
     * animator's start and end raise and lower animating, which holds off measureTags.
     */
    private void animateOffset(TagView anchor, int destX, int destY) {
        Log.i("tagdebug====", "===dx="+destX+"===dy="+destY+"===translationX="+anchor.getTranslationX());
        ObjectAnimator animator = ObjectAnimator.ofFloat(anchor, "translationX", destX);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(anchor, "translationY", destY);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(animator).with(animator2);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                TagLayoutManager.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TagLayoutManager.this.animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet2.setDuration(500);
        animatorSet2.setInterpolator(new BounceInterpolator());
        animatorSet2.start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only gyroscope events are handled; events from other sensors fall through and are
        // ignored.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            updateGravity(event);
            return;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // Pushes the latest gyroscope reading to every tag view and redraws it
    private void updateGravity(SensorEvent event) {

        // One PositionHolder instance is overwritten on every event and handed to every view.
        gravity.X=event.values[0];
        gravity.Y=event.values[1];
        gravity.Z=event.values[2];

        int size = tagViews.size();
        for (int i = 0; i < size; i++) {
            BaseTagView anchor = ValueUtils.getItem(tagViews, i);
            anchor.setPositionHolder(gravity);
            anchor.invalidate();
        }
    }

    /**
     * Registers for the default gyroscope at SENSOR_DELAY_GAME; stopSensor undoes the
     * registration.
     */
    public void startSensor() {
        sensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(
                Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopSensor() {
        // sensorManager is set only by startSensor, so calling this before it does nothing.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
