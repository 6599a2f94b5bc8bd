package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws three stroked bars that morph into an arrow as the progress value moves from 0 to 1. All
 * shape sizes come from the theme attributes read in the constructor.
 */
public class b extends Drawable {
    private static final float b;
    private float c;
    private float e;
    private float f;
    private float d;
    private boolean j_2;
    private float l;
    private int m;
    private final Paint a_4;
    private final Path h;
    private float k;
    private final int i_2;
    private boolean g;

    static {
        // 45 degrees in radians. It is the end angle of the diagonal bars and also feeds the
        // stroke-width correction in l.
        b = (float) Math.toRadians(45.0d);
    }

    public b(Context context) {
        this.a_4 = new Paint();
        this.h = new Path();
        this.j_2 = false;
        // Value 2 has no case of its own, so draw() handles it in the default branch.
        this.m = 2;
        this.a_4.setStyle(Paint.Style.STROKE);
        this.a_4.setStrokeJoin(Paint.Join.MITER);
        this.a_4.setStrokeCap(Paint.Cap.BUTT);
        this.a_4.setAntiAlias(true);
        TypedArray a = context.getTheme().obtainStyledAttributes(null, android.support.v7.a.a.j.DrawerArrowToggle, android.support.v7.a.a.a_2.drawerArrowStyle, android.support.v7.a.a.i.Base_Widget_AppCompat_DrawerArrowToggle);
        a(a.getColor(android.support.v7.a.a.j.DrawerArrowToggle_color, 0));
        a(a.getDimension(android.support.v7.a.a.j.DrawerArrowToggle_thickness, 0.0f));
        a(a.getBoolean(android.support.v7.a.a.j.DrawerArrowToggle_spinBars, true));
        // The gap, bar length and head length are rounded to whole pixels. The shaft length below
        // is not rounded.
        b((float) Math.round(a.getDimension(android.support.v7.a.a.j.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i_2 = a.getDimensionPixelSize(android.support.v7.a.a.j.DrawerArrowToggle_drawableSize, 0);
        this.d = (float) Math.round(a.getDimension(android.support.v7.a.a.j.DrawerArrowToggle_barLength, 0.0f));
        this.c = (float) Math.round(a.getDimension(android.support.v7.a.a.j.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = a.getDimension(android.support.v7.a.a.j.DrawerArrowToggle_arrowShaftLength, 0.0f);
        a.recycle();
    }

    /**
     * Linear interpolation: t = 0 gives a and t = 1 gives b. For example, a(0, 180, 0.5) = 90.
     */
    private static float a(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    public void a(float thickness) {
        // Setters skip invalidateSelf() when nothing changed, so repeated calls with the same
        // value cause no redraw.
        if (this.a_4.getStrokeWidth() != thickness) {
            this.a_4.setStrokeWidth(thickness);
            // Half the stroke width projected at 45 degrees. For thickness 2 this is 1 * cos(45°)
            // ≈ 0.707. It shortens the middle bar and pulls the diagonal ends in so the joints
            // meet.
            this.l = (float) ((((double) thickness) / 2.0d) * Math.cos((double) b));
            invalidateSelf();
        }
    }

    public void a(int color) {
        if (color != this.a_4.getColor()) {
            this.a_4.setColor(color);
            invalidateSelf();
        }
    }

    public void a(boolean spin) {
        if (this.g != spin) {
            this.g = spin;
            invalidateSelf();
        }
    }

    public void b(float gap) {
        if (gap != this.f) {
            this.f = gap;
            invalidateSelf();
        }
    }

    public void b(boolean flip) {
        if (this.j_2 != flip) {
            this.j_2 = flip;
            invalidateSelf();
        }
    }

    public void c(float progress) {
        if (this.k != progress) {
            this.k = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        boolean shouldFlip = false;
        Rect bounds = getBounds();
        // Decides whether the arrow points the other way. Mode 0 never flips and mode 1 always
        // flips. Mode 3 flips when i(this) is 0, and any other mode flips when it is 1.
        switch (this.m) {
            case 0:
                break;
            case 1:
                shouldFlip = true;
                break;
            case 3:
                if (android.support.v4.a.a.a.i(this) == 0) {
                    shouldFlip = true;
                    break;
                }
                break;
            default:
                if (android.support.v4.a.a.a.i(this) == 1) {
                    shouldFlip = true;
                    break;
                }
                break;
        }
        // Diagonal length of a square with side c, that is c * √2. For c = 6 this is ≈ 8.49.
        float arrowWidth = (float) Math.sqrt((double) (this.c * this.c * 2.0f));
        float barAndHeadWidth = a(this.d, arrowWidth, this.k);
        float barAndShaftWidth = a(this.d, this.e, this.k);
        // Both ends of the middle bar are trimmed by this amount, rounded to whole pixels. It
        // grows from 0 to l.
        float rotation = (float) Math.round(a(0.0f, this.l, this.k));
        float canvasRotate = a(0.0f, b, this.k);
        // Sweeps 180 degrees over the progress: from -180 to 0 when not flipped, from 0 to 180
        // when flipped.
        float topBottomArrowRotation = a(shouldFlip ? 0.0f : -180.0f, shouldFlip ? 180.0f : 0.0f, this.k);
        // Horizontal and vertical components of each diagonal bar at the current angle. At 45
        // degrees a length of 8.49 gives about 6 for both.
        float arrowWidth2 = (float) Math.round(((double) barAndHeadWidth) * Math.cos((double) canvasRotate));
        float arrowWidth3 = (float) Math.round(((double) barAndHeadWidth) * Math.sin((double) canvasRotate));
        this.h.rewind();
        // Vertical offset of the outer bars. It starts at gap + stroke width and ends at -l, so
        // the bar ends converge on the shaft.
        float middleBarCut = a(this.f + this.a_4.getStrokeWidth(), -this.l, this.k);
        float finalBarLength = (-barAndShaftWidth) / 2.0f;
        this.h.moveTo(finalBarLength + rotation, 0.0f);
        this.h.rLineTo(barAndShaftWidth - (2.0f * rotation), 0.0f);
        this.h.moveTo(finalBarLength, middleBarCut);
        this.h.rLineTo(arrowWidth2, arrowWidth3);
        this.h.moveTo(finalBarLength, -middleBarCut);
        this.h.rLineTo(arrowWidth2, -arrowWidth3);
        this.h.close();
        // The translate and rotate below are undone by restore(), so the canvas is left unchanged
        // for later drawing.
        canvas.save();
        float strokeWidth = this.a_4.getStrokeWidth();
        float extraMove = (strokeWidth * 1.5f) + this.f;
        // Centres the three bars vertically. The integer division floors the spare height to an
        // even pixel count. Example: height 24, stroke 2, gap 3 gives (24 - 6 - 6) / 4 * 2 + 3 + 3
        // = 12.
        float barBottomOffset = ((float) ((((int) (((float) bounds.height()) - 3.0f * strokeWidth - this.f * 2.0f)) / 4) * 2)) + extraMove;
        // Despite the name, this holds the horizontal centre used for translation, not an angle.
        float arrowRotation = ((float) bounds.centerX()) + 0.0f;
        canvas.translate(arrowRotation, barBottomOffset);
        // When spinning, the sign of the rotation is reversed if exactly one of j_2 and shouldFlip
        // is set. Without spinning, a flipped arrow is just turned 180 degrees.
        if (this.g) {
            float f = this.j_2 ^ shouldFlip ? -1.0f : 1.0f;
            canvas.rotate(topBottomArrowRotation * f);
        } else if (shouldFlip) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.h, this.a_4);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.a_4.getAlpha()) {
            this.a_4.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.a_4.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT: antialiased strokes leave partly transparent pixels.
        return -3;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height both return i_2, so the intrinsic size is always square.
        return this.i_2;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.i_2;
    }
}
