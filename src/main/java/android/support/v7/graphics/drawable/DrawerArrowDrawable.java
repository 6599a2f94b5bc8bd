package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;
import android.view.View;

/**
 * Draws three stroked bars that morph into an arrow as the progress value moves from 0 to 1. All
 * shape sizes come from the theme attributes read in the constructor.
 */
public class DrawerArrowDrawable extends Drawable {
    // 45 degrees in radians. It is the end angle of the diagonal bars and also feeds the
    // stroke-width correction in maxCutForBarSize.
    private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45.0d);
    private float arrowHeadLength;
    private float arrowShaftLength;
    private float barGap;
    private float barLength;
    private boolean verticalMirror;
    private float maxCutForBarSize;
    private int direction;
    private final Paint paint;
    private final Path path;
    private float progress;
    private final int size;
    private boolean spin;

    public DrawerArrowDrawable(Context context) {
        this.paint = new Paint();
        this.path = new Path();
        this.verticalMirror = false;
        // Value 2 has no case of its own, so draw() handles it in the default branch.
        this.direction = 2;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        setColor(a.getColor(R.styleable.DrawerArrowToggle_color, 0));
        setBarThickness(a.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        setSpinEnabled(a.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        // The gap, bar length and head length are rounded to whole pixels. The shaft length below
        // is not rounded.
        setGapSize(Math.round(a.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.size = a.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.barLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.arrowHeadLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.arrowShaftLength = a.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        a.recycle();
    }

    /**
     * Linear interpolation: t = 0 gives a and t = 1 gives b. For example, lerp(0, 180, 0.5) = 90.
     */
    private static float lerp(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    public void setBarThickness(float thickness) {
        // Setters skip invalidateSelf() when nothing changed, so repeated calls with the same
        // value cause no redraw.
        if (this.paint.getStrokeWidth() != thickness) {
            this.paint.setStrokeWidth(thickness);
            // Half the stroke width projected at 45 degrees. For thickness 2 this is 1 * cos(45°)
            // ≈ 0.707. It shortens the middle bar and pulls the diagonal ends in so the joints
            // meet.
            this.maxCutForBarSize = (float) (thickness / 2.0d * Math.cos(ARROW_HEAD_ANGLE));
            invalidateSelf();
        }
    }

    public void setColor(int color) {
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
    }

    public void setSpinEnabled(boolean spin) {
        if (this.spin != spin) {
            this.spin = spin;
            invalidateSelf();
        }
    }

    public void setGapSize(float gap) {
        if (gap != this.barGap) {
            this.barGap = gap;
            invalidateSelf();
        }
    }

    public void setVerticalMirror(boolean flip) {
        if (this.verticalMirror != flip) {
            this.verticalMirror = flip;
            invalidateSelf();
        }
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean shouldFlip = false;
        Rect bounds = getBounds();
        // Decides whether the arrow points the other way. Mode 0 never flips and mode 1 always
        // flips. Mode 3 flips in a left-to-right layout, and any other mode in a right-to-left
        // one.
        switch (this.direction) {
            case 0:
                break;
            case 1:
                shouldFlip = true;
                break;
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR) {
                    shouldFlip = true;
                    break;
                }
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    shouldFlip = true;
                    break;
                }
                break;
        }
        // Diagonal length of a square with side arrowHeadLength, that is arrowHeadLength * √2. For
        // 6 this is ≈ 8.49.
        float arrowHeadDiagonal = (float) Math.sqrt(this.arrowHeadLength * this.arrowHeadLength * 2.0f);
        float arrowHeadBarLength = lerp(this.barLength, arrowHeadDiagonal, this.progress);
        float arrowShaftLength = lerp(this.barLength, this.arrowShaftLength, this.progress);
        // Both ends of the middle bar are trimmed by this amount, rounded to whole pixels. It
        // grows from 0 to maxCutForBarSize.
        float arrowShaftCut = Math.round(lerp(0.0f, this.maxCutForBarSize, this.progress));
        float rotation = lerp(0.0f, ARROW_HEAD_ANGLE, this.progress);
        // Sweeps 180 degrees over the progress: from -180 to 0 when not flipped, from 0 to 180
        // when flipped.
        float canvasRotate = lerp(shouldFlip ? 0.0f : -180.0f, shouldFlip ? 180.0f : 0.0f, this.progress);
        // Horizontal and vertical components of each diagonal bar at the current angle. At 45
        // degrees a length of 8.49 gives about 6 for both.
        float arrowWidth = Math.round(arrowHeadBarLength * Math.cos(rotation));
        float arrowHeight = Math.round(arrowHeadBarLength * Math.sin(rotation));
        this.path.rewind();
        // Vertical offset of the outer bars. It starts at gap + stroke width and ends at
        // -maxCutForBarSize, so the bar ends converge on the shaft.
        float topBottomBarOffset = lerp(this.barGap + this.paint.getStrokeWidth(), -this.maxCutForBarSize, this.progress);
        float arrowEdge = (-arrowShaftLength) / 2.0f;
        this.path.moveTo(arrowEdge + arrowShaftCut, 0.0f);
        this.path.rLineTo(arrowShaftLength - (2.0f * arrowShaftCut), 0.0f);
        this.path.moveTo(arrowEdge, topBottomBarOffset);
        this.path.rLineTo(arrowWidth, arrowHeight);
        this.path.moveTo(arrowEdge, -topBottomBarOffset);
        this.path.rLineTo(arrowWidth, -arrowHeight);
        this.path.close();
        // The translate and rotate below are undone by restore(), so the canvas is left unchanged
        // for later drawing.
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        float extraMove = (strokeWidth * 1.5f) + this.barGap;
        // Centres the three bars vertically. The integer division floors the spare height to an
        // even pixel count. Example: height 24, stroke 2, gap 3 gives (24 - 6 - 6) / 4 * 2 + 3 + 3
        // = 12.
        float yOffset = ((int) (bounds.height() - 3.0f * strokeWidth - this.barGap * 2.0f)) / 4 * 2 + extraMove;
        canvas.translate(bounds.centerX(), yOffset);
        // When spinning, the sign of the rotation is reversed if exactly one of verticalMirror and
        // shouldFlip is set. Without spinning, a flipped arrow is just turned 180 degrees.
        if (this.spin) {
            canvas.rotate(canvasRotate * (this.verticalMirror ^ shouldFlip ? -1.0f : 1.0f));
        } else if (shouldFlip) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Antialiased strokes leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height both return size, so the intrinsic size is always square.
        return this.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }
}
