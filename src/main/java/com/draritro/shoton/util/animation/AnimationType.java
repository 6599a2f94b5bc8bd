package com.draritro.shoton.util.animation;

/**
 * The animations AnimationPlayer can play on a view.
 */
public enum AnimationType {
    /** The view swings up from its bottom edge. */
    StandUp,
    /** The view moves out to the right across its parent and fades out. */
    SlideOutRight,
    /** The view comes in from the left, overshoots a little, settles and fades in. */
    BounceInLeft
}
