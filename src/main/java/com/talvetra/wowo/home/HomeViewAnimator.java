package com.talvetra.wowo.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades the home scan controls in and out. In operation mode (photo / record) the close and voice
 * buttons come in while the tab bar, the operation entrance, the album and the history entrances
 * go away; leaving operation mode does the reverse.
 */
public class HomeViewAnimator {

    public static final HomeViewAnimator INSTANCE = new HomeViewAnimator();

    private static final long DURATION = 200;

    private HomeViewAnimator() {
    }

    public void animateViews(View closeOperationView,
            View mainTableLayout,
            View operationView,
            View albumEntrance,
            View historyEntranceView,
            View voiceSwitchView,
            boolean operating) {
        fade(closeOperationView, operating);
        fade(voiceSwitchView, operating);
        fade(mainTableLayout, !operating);
        fade(operationView, !operating);
        fade(albumEntrance, !operating);
        fade(historyEntranceView, !operating);
    }

    /**
     * Shows (show true) or hides the view with a fade.
     */
    public void animateViews(View view, boolean show) {
        fade(view, show);
    }

    private void fade(final View view, final boolean show) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (show) {
            // The view is visible from the start of the fade, so it can take touches at once.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(DURATION).setListener(null).start();
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }
}
