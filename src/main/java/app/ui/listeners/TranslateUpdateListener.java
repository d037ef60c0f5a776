/*
 * Animator listener that copies each frame's animated value into the detail layout's horizontal
 * translation.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import ra.screenshot.capture.hiddensnap.privatescreenshots.MainActivity;

public class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
                public final MainActivity activity;
                public TranslateUpdateListener(MainActivity activity) {
                    this.activity = activity;
                }
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // The cast requires an animator built with ofFloat. Any other value type
                    // throws ClassCastException.
                    activity.detailLayout.setTranslationX((Float) animation.getAnimatedValue());
                }
            }
