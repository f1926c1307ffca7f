/*
 * Shares one device orientation listener among any number of keyed callbacks and reports coarse
 * rotations of 0, 90, 180 or 270 degrees. The first register call creates and enables the
 * listener, and the unregister call that empties the map disables and drops it. Each sensor
 * reading is snapped to a quarter turn with an angle-dependent tolerance. A new rotation is
 * reported only when it passes a hysteresis check, and then every registered callback receives it.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.talvetra.wwutil.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class OrientationManager {
    private OrientationListener orientationListener;
    /**
     * Reading at the last reported change; it is not updated while the rotation stays the same, so
     * the 45-degree check measures from that point.
     */
    private int lastOrientation;
    /**
     * Starts at 0 and survives unregister, so after re-registering only a rotation different from
     * the last reported one triggers callbacks; register itself never calls back.
     */
    private int lastRotation;
    private int tolerance;
    /**
     * 注册方向变化的对象，对象的类型是不确定的，比如camera，ui control。
     * 一般来说，key是一个对象，而value是自定义的一个回调接口
     */
    private Map<Object, OrientationCallback> callbacks = new HashMap<>();
    private static OrientationManager instance;

    private OrientationManager() {

    }

    public static OrientationManager getInstance() {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager();
                }
            }

        }
        return instance;
    }

    public void register(Object key, OrientationCallback callback) {
        if (ValueUtils.isEmpty(callbacks)) {
            orientationListener = new OrientationListener(AppUtils.getAppContext(), SensorManager.SENSOR_DELAY_UI);
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
        // A repeated key replaces its earlier callback.
        callbacks.put(key, callback);
    }

    public void unregister(Object key) {
        if (ValueUtils.containsKey(callbacks, key)) {
            callbacks.remove(key);
        }

        if (ValueUtils.isEmpty(callbacks) && orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    private class OrientationListener extends OrientationEventListener {

        OrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            if (orientation < 180) {
                tolerance = 15;
            } else {
                //需要有额外的角度缓冲
                tolerance = 75;
            }
            // With tolerance 15 below 180 and 75 from 180 on, readings 0-74 map to 0, 75-164 to
            // 90, 165-194 to 180, 195-284 to 270, and 285-359 wrap to 0 through the % 360; e.g. 80
            // + 15 = 95 gives 90.
            int rotation = (orientation + tolerance) / 90 * 90 % 360;

            if (rotation != lastRotation) {
                //前后两个方向差值大于阈值的时候才变化方向，主要是解决两个值在分界线反复变化的情况
                int orientDiff = Math.abs(orientation - lastOrientation);
                // Example: after a change reported at 80 (rotation 90), a reading of 70 snaps to 0
                // but differs by only 10 and is ignored; a reading of 30 differs by 50 and is
                // reported.
                if (orientDiff <= 45) {
                    return;
                }
            } else {
                return;
            }
            lastRotation = rotation;
            OrientationCallback.Rotation targetRotation;
            switch (rotation) {
                case 90:
                    targetRotation = OrientationCallback.Rotation.ANGLE_90;
                    break;
                case 180:
                    targetRotation = OrientationCallback.Rotation.ANGLE_180;
                    break;
                case 270:
                    targetRotation = OrientationCallback.Rotation.ANGLE_270;
                    break;
                default:
                    targetRotation = OrientationCallback.Rotation.ANGLE_0;
                    break;
            }
            lastOrientation = orientation;
            if (ValueUtils.isEmpty(callbacks)) {
                return;
            }

            for (Object key : callbacks.keySet()) {
                OrientationCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.onRotationChanged(targetRotation);
                }

            }
        }

        @Override
        public boolean canDetectOrientation() {
            return super.canDetectOrientation();
        }
    }

    public interface OrientationCallback {
        void onRotationChanged(Rotation rotation);

        enum Rotation {
            ANGLE_0(0),
            ANGLE_90(90),
            ANGLE_180(180),
            ANGLE_270(270);

            int degrees = 0;

            private Rotation(int degrees) {
                this.degrees = degrees;
            }

            public int getDegrees() {
                return degrees;
            }
        }
    }
}
