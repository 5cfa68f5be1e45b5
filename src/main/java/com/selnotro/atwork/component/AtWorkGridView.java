/*
 * A GridView that measures itself tall enough to show every row, so that it can sit inside a
 * scrolling parent, and that can draw lines around each cell. Lines appear only when the view is
 * built with the boolean constructor and true, because the XML constructors leave mShowLine false.
 * The lines are drawn in dispatchDraw after the children, from each child's bounds, so they lie on
 * top of the cell content.
 */
package com.selnotro.atwork.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.selnotro.atwork.R;

public class AtWorkGridView extends GridView {

    /**
     * 是否显示分割线
     */
    private boolean mShowLine;

    /**
     * This is the only constructor that sets mShowLine.
     */
    public AtWorkGridView(Context context, boolean showLine) {
        super(context);
        mShowLine = showLine;
    }

    public AtWorkGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtWorkGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large limit lets GridView report the full height of all its
        // rows instead of a scrolling window. Shifting by 2 keeps the size clear of the two high
        // bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines drawn below end up over them.
        super.dispatchDraw(canvas);

        //获得每行中子view的数量
        int numColumns = getNumColumns();

        //获得总共有多少个子view
        int childCount = getChildCount();
        System.out.println("子view的总数childCount==" + childCount);

        //画笔,画横线
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getContext().getResources().getColor(R.color.common_line_color));

        if(!mShowLine) {
            return;
        }

        // Each cell draws its own right and bottom edges. The top line is drawn for the cells of the
        // first row, and the left line only for the first cell of each row.
        for (int i = 0; i < childCount; i++) {
            // A child's left, top, right and bottom are relative to this grid, which matches the
            // canvas that dispatchDraw receives.
            View ivContent = getChildAt(i);

            //画上边的横线
            if (i < numColumns) {
                // Indexes below numColumns are the first row. With 3 columns and 7 children,
                // indexes 0 to 2 get a top line.
                canvas.drawLine(ivContent.getLeft(), ivContent.getTop(), ivContent.getRight(), ivContent.getTop(), mPaint);
            }

            //画左边竖线
            if (i % numColumns == 0) {
                // With 3 columns, indexes 0, 3 and 6 start a row and get a left line.
                canvas.drawLine(ivContent.getLeft(), ivContent.getTop(), ivContent.getLeft(), ivContent.getBottom(), mPaint);
            }

            //画右边的竖线
            if ((i + 1) % numColumns == 0) {
                //横向画下边的横线,因为每个子view要画上面和左边,所以朝外的面只能是下面和右边
                canvas.drawLine(ivContent.getLeft(), ivContent.getBottom(), ivContent.getRight(), ivContent.getBottom(), mPaint);
                //横向画右边的竖线,因为每个子view要画上面和左边,所以朝外的面只能是下面和右边
                canvas.drawLine(ivContent.getRight(), ivContent.getTop(), ivContent.getRight(), ivContent.getBottom(), mPaint);
                //画右边的时候不用再画左边,因为画上面的时候如果是第一个就已经画了竖线,如果不是第一个肯定和之前相邻的某个的右竖线重叠
            }
            //最后一行需要画下面的横线,因为如果不是最后一行,下面的横线在画第二行的时候就已经画了(与第一行的下横线重叠)
            else if ((i + 1) > (childCount - childCount % numColumns)) {
                //画右边的时候不用再画左边,因为画上面的时候如果是第一个就已经画了竖线,如果不是第一个肯定和之前相邻的某个的右竖线重叠
                canvas.drawLine(ivContent.getRight(), ivContent.getTop(), ivContent.getRight(), ivContent.getBottom(), mPaint);
                //横向画下边的横线,因为每个子view要画上面和左边,所以朝外的面只能是下面和右边
                canvas.drawLine(ivContent.getLeft(), ivContent.getBottom(), ivContent.getRight(), ivContent.getBottom(), mPaint);
            }
            //画右边的时候不用再画左边,因为画上面的时候如果是第一个就已经画了竖线,如果不是第一个肯定和之前相邻的某个的右竖线重叠
            else {
                // All three branches draw the same right and bottom lines. The middle test
                // compares i+1 with childCount minus the partial row. With 7 children and 3
                // columns that is 6, so only index 6 takes it; index 5 takes the first branch, and
                // indexes 0, 1, 3 and 4 come here.
                canvas.drawLine(ivContent.getRight(), ivContent.getTop(), ivContent.getRight(), ivContent.getBottom(), mPaint);
                //横向画下边的横线,因为每个子view要画上面和左边,所以朝外的面只能是下面和右边
                canvas.drawLine(ivContent.getLeft(), ivContent.getBottom(), ivContent.getRight(), ivContent.getBottom(), mPaint);
            }
        }
    }
}
