package com.draritro.shoton.util.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plays an AnimationType on a view: play(type).duration(ms).delay(ms).withListener(l).playOn(view).
 */
public class AnimationPlayer {

    private static final long DEFAULT_DURATION = 1000;

    public static Composer play(AnimationType type) {
        return new Composer(type);
    }

    /**
     * Collects the settings for one run; playOn builds the animators and starts them.
     */
    public static class Composer {

        private final AnimationType type;
        private long duration = DEFAULT_DURATION;
        private long delay = 0;
        private Animator.AnimatorListener listener;

        private Composer(AnimationType type) {
            this.type = type;
        }

        public Composer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Composer delay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * The listener gets the start and end of the whole animation.
         */
        public Composer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the animators for the type on this view and starts them.
         */
        public Animator playOn(View view) {
            AnimatorSet set = new AnimatorSet();
            switch (type) {
                case StandUp: {
                    // Pivot on the middle of the bottom edge, so the view rises from it.
                    view.setPivotX(view.getWidth() / 2f);
                    view.setPivotY(view.getHeight());
                    set.playTogether(
                            ObjectAnimator.ofFloat(view, "rotationX", 55, -30, 15, -15, 0));
                }
                break;
                case SlideOutRight: {
                    float distance = parentWidth(view);
                    set.playTogether(
                            ObjectAnimator.ofFloat(view, "translationX", 0, distance),
                            ObjectAnimator.ofFloat(view, "alpha", 1, 0));
                }
                break;
                case BounceInLeft: {
                    // A view just made visible is not laid out yet and has no width, so the
                    // parent's width is used then.
                    float width = view.getWidth() > 0 ? view.getWidth() : parentWidth(view);
                    set.playTogether(
                            ObjectAnimator.ofFloat(view, "translationX", -width, 30, -10, 0),
                            ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1));
                }
                break;
            }
            set.setDuration(duration);
            set.setStartDelay(delay);
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
            return set;
        }

        /**
         * Width of the parent, or of the screen when the view has no laid-out parent.
         */
        private static float parentWidth(View view) {
            if (view.getParent() instanceof ViewGroup) {
                int width = ((ViewGroup) view.getParent()).getWidth();
                if (width > 0) {
                    return width;
                }
            }
            if (view.getWidth() > 0) {
                return view.getWidth();
            }
            return view.getResources().getDisplayMetrics().widthPixels;
        }
    }
}
