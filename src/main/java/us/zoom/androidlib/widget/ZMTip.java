package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * Full-screen frame that shows its content in a bubble: a rounded box with a border and a shadow, and an arrow
 * pointing at the anchor view. Without an anchor the bubble sits at the top or the bottom (see
 * {@link #setOverlyingType(int)}), or where the content's layout parameters put it.
 */
public class ZMTip extends FrameLayout {

    /** Arrow directions of {@link #setAnchor(View, int)}: the side of the bubble that points at the anchor. */
    public static final int ARROW_LEFT = 0;
    public static final int ARROW_UP = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_DOWN = 3;

    /** Places of a bubble without anchor, for {@link #setOverlyingType(int)}. */
    public static final int OVERLYING_NONE = 0;
    public static final int OVERLYING_TOP = 1;
    public static final int OVERLYING_BOTTOM = 2;

    private View mAnchor;
    private int mArrowDirection = ARROW_UP;
    private int mOverlyingType = OVERLYING_NONE;

    private int mBubbleColor = 0xffffffff;
    private int mBorderColor = 0xffc8c8c8;
    private float mShadowRadius;
    private int mShadowDx;
    private int mShadowDy;
    private int mShadowColor = 0x40000000;
    private int mArrowWidth;
    private int mArrowHeight;
    private int mCornerArcSize;
    /** Gravity.LEFT or RIGHT: the arrow sits mLayoutGravityOffset from that edge of the bubble; else centred. */
    private int mLayoutGravity = Gravity.NO_GRAVITY;
    private int mLayoutGravityOffset;
    private int mEnterAnimation;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mBubblePath = new Path();

    public ZMTip(Context context) {
        super(context);
        init();
    }

    public ZMTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mShadowRadius = 3 * density;
        mShadowDy = (int) density;
        mArrowWidth = (int) (16 * density);
        mArrowHeight = (int) (8 * density);
        mCornerArcSize = (int) (6 * density);
        mFillPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
    }

    /** Points the bubble's arrow at the anchor from one side: {@link #ARROW_UP} puts the bubble below it, etc. */
    public void setAnchor(View anchor, int arrowDirection) {
        mAnchor = anchor;
        mArrowDirection = arrowDirection;
        requestLayout();
    }

    /** Where a bubble without anchor goes: {@link #OVERLYING_TOP}, {@link #OVERLYING_BOTTOM} or none. */
    public void setOverlyingType(int overlyingType) {
        mOverlyingType = overlyingType;
        requestLayout();
    }

    /** The fill colour of the bubble; the rest of the frame stays transparent. */
    @Override
    public void setBackgroundColor(int color) {
        mBubbleColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    public void setShadow(float radius, int dx, int dy, int color) {
        mShadowRadius = radius;
        mShadowDx = dx;
        mShadowDy = dy;
        mShadowColor = color;
        requestLayout();
        invalidate();
    }

    /** Width of the arrow's base and its height, in pixels. */
    public void setArrowSize(int width, int height) {
        mArrowWidth = width;
        mArrowHeight = height;
        requestLayout();
    }

    /** Radius of the bubble's corners, in pixels. */
    public void setCornerArcSize(int size) {
        mCornerArcSize = size;
        requestLayout();
        invalidate();
    }

    /** Places the bubble along the anchor: with Gravity.LEFT or RIGHT, the arrow is offset pixels from that edge. */
    public void setLayoutGravity(int gravity, int offset) {
        mLayoutGravity = gravity;
        mLayoutGravityOffset = offset;
        requestLayout();
    }

    /** Animation played when the tip is shown. */
    public void setEnterAnimation(int animationResId) {
        mEnterAnimation = animationResId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEnterAnimation != 0) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), mEnterAnimation));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mAnchor == null && mOverlyingType == OVERLYING_NONE) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            Rect anchor = mAnchor != null ? getAnchorRect() : null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    layoutChild(child, anchor, right - left, bottom - top);
                }
            }
        }
        updateBubblePath();
    }

    private void layoutChild(View child, Rect anchor, int width, int height) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // room for the shadow around the bubble
        int edge = (int) Math.ceil(mShadowRadius);
        int minX = params.leftMargin + edge;
        int maxX = width - params.rightMargin - edge - w;
        int minY = params.topMargin + edge;
        int maxY = height - params.bottomMargin - edge - h;
        int x;
        int y;
        if (anchor != null) {
            switch (mArrowDirection) {
                case ARROW_LEFT:
                    x = anchor.right + mArrowHeight;
                    y = anchor.centerY() - h / 2;
                    break;
                case ARROW_RIGHT:
                    x = anchor.left - mArrowHeight - w;
                    y = anchor.centerY() - h / 2;
                    break;
                case ARROW_DOWN:
                    x = alignToAnchor(anchor.centerX(), w);
                    y = anchor.top - mArrowHeight - h;
                    break;
                default:
                    x = alignToAnchor(anchor.centerX(), w);
                    y = anchor.bottom + mArrowHeight;
                    break;
            }
        } else {
            x = params.leftMargin + (width - params.leftMargin - params.rightMargin - w) / 2;
            y = mOverlyingType == OVERLYING_TOP ? minY : maxY;
        }
        x = Math.max(minX, Math.min(x, maxX));
        y = Math.max(minY, Math.min(y, maxY));
        child.layout(x, y, x + w, y + h);
    }

    private int alignToAnchor(int anchorCenterX, int width) {
        if (mLayoutGravity == Gravity.LEFT) {
            return anchorCenterX - mLayoutGravityOffset;
        }
        if (mLayoutGravity == Gravity.RIGHT) {
            return anchorCenterX + mLayoutGravityOffset - width;
        }
        return anchorCenterX - width / 2;
    }

    /** The anchor's bounds in this frame's coordinates. */
    private Rect getAnchorRect() {
        int[] anchorLocation = new int[2];
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(anchorLocation);
        getLocationOnScreen(location);
        int x = anchorLocation[0] - location[0];
        int y = anchorLocation[1] - location[1];
        return new Rect(x, y, x + mAnchor.getWidth(), y + mAnchor.getHeight());
    }

    /** The bubble wraps the first shown child; the arrow goes on the side facing the anchor. */
    private void updateBubblePath() {
        mBubblePath.reset();
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                content = getChildAt(i);
            }
        }
        if (content == null) {
            return;
        }
        RectF box = new RectF(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        mBubblePath.addRoundRect(box, mCornerArcSize, mCornerArcSize, Path.Direction.CW);
        if (mAnchor == null || mArrowWidth <= 0 || mArrowHeight <= 0) {
            return;
        }
        Rect anchor = getAnchorRect();
        float half = mArrowWidth / 2f;
        Path arrow = new Path();
        if (mArrowDirection == ARROW_LEFT || mArrowDirection == ARROW_RIGHT) {
            float cy = clamp(anchor.centerY(), box.top + mCornerArcSize + half, box.bottom - mCornerArcSize - half);
            float base = mArrowDirection == ARROW_LEFT ? box.left : box.right;
            float tip = mArrowDirection == ARROW_LEFT ? base - mArrowHeight : base + mArrowHeight;
            arrow.moveTo(base, cy - half);
            arrow.lineTo(tip, cy);
            arrow.lineTo(base, cy + half);
        } else {
            float cx = clamp(anchor.centerX(), box.left + mCornerArcSize + half, box.right - mCornerArcSize - half);
            float base = mArrowDirection == ARROW_DOWN ? box.bottom : box.top;
            float tip = mArrowDirection == ARROW_DOWN ? base + mArrowHeight : base - mArrowHeight;
            arrow.moveTo(cx - half, base);
            arrow.lineTo(cx, tip);
            arrow.lineTo(cx + half, base);
        }
        arrow.close();
        mBubblePath.op(arrow, Path.Op.UNION);
    }

    private static float clamp(float value, float min, float max) {
        return max < min ? (min + max) / 2 : Math.max(min, Math.min(value, max));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mBubblePath.isEmpty()) {
            mFillPaint.setColor(mBubbleColor);
            if (mShadowRadius > 0 && mShadowColor != 0) {
                mFillPaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
            } else {
                mFillPaint.clearShadowLayer();
            }
            canvas.drawPath(mBubblePath, mFillPaint);
            if (mBorderColor != 0) {
                mBorderPaint.setColor(mBorderColor);
                canvas.drawPath(mBubblePath, mBorderPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
