/*
 * Draws a square grid of circles, lets one finger stroke pick them in order, and judges the picked
 * sequence when the finger lifts. Touch events feed chooseAt, which appends each newly hit cell to
 * mChoose. ACTION_UP runs checkGesture and posts mClearRunnable, which calls reset after
 * CLEAR_DELAY. onDraw renders purely from mChoose, mWrong, mFingerOn and the last touch point.
 * Circle centres exist only after onSizeChanged, so touches and drawing before the first layout do
 * nothing. mFirstGesture carries the first drawing between strokes in setting mode, and mTryTimes
 * counts down across strokes in checking mode.
 */
package com.normeto.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.normeto.app.R;
import com.normeto.app.client.user.GestureLockActivity;
import com.normeto.app.util.LoginUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码面板：count x count 个圆点，手指依次划过的点连成手势。
 *
 * The whole grid is drawn by this view itself, without child views. Cells are numbered from 1,
 * row by row, and the gesture is the list of those ids in drawing order.
 * When GestureLockActivity.setGesture is true the gesture is drawn twice and, if both match,
 * saved with LoginUtils.setGestrue; otherwise it is compared with LoginUtils.getGestrue and every
 * wrong try uses up one of the allowed tries.
 */
public class GestureLockViewGroup extends View {

    /**
     * 设置手势时至少连接的点数
     */
    private static final int MIN_POINTS = 4;
    /**
     * 手指抬起后，结果保留多久再清除
     */
    private static final long CLEAR_DELAY = 1000;

    /**
     * Clamped to at least 1 in the constructor. The grid has mCount*mCount cells with ids 1 to
     * mCount².
     */
    private int mCount = 3;// 每行/列的点数
    /**
     * Only a wrong stroke in checking mode lowers it. At 0 or below, a new stroke is refused.
     */
    private int mTryTimes = 3;// 剩余的尝试次数

    /**
     * Defaults only; the constructor overrides each from the styled attributes when they are set.
     */
    private int mNoFingerInnerCircleColor = 0xFF939090;
    private int mNoFingerOuterCircleColor = 0xFFE0DBDB;
    private int mFingerOnColor = 0xFF378FC9;
    private int mFingerUpColor = 0xFFFF0000;// 手势错误时的颜色

    /**
     * Shared by every circle, so onDraw sets style, colour and stroke width again before each
     * draw.
     */
    private Paint mPaint;
    private Paint mPathPaint;
    private Path mPath = new Path();

    /**
     * 各个点的圆心和半径，onSizeChanged 里计算
     */
    private float[] mCenterX;
    private float[] mCenterY;
    private float mRadius;

    /**
     * 已选中的点的id，按选中顺序
     */
    private List<Integer> mChoose = new ArrayList<Integer>();
    /**
     * Set by an accepted ACTION_DOWN and cleared by UP, CANCEL or reset. MOVE events pick cells
     * only while it is set.
     */
    private boolean mFingerOn = false;
    /**
     * Set by a failed check and cleared by reset. While set, chosen cells and the line use
     * mFingerUpColor.
     */
    private boolean mWrong = false;
    /**
     * The last touch point, where the trailing line segment ends while the finger is down.
     */
    private float mTmpX, mTmpY;

    /**
     * 设置手势时第一次绘制的手势，等待第二次确认
     */
    private int[] mFirstGesture;

    private OnGestureLockViewListener mOnGestureLockViewListener;

    /**
     * Posted after each finger up and removed on the next DOWN and on detach, so a late clear
     * cannot wipe a newer stroke.
     */
    private Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup);
        try {
            mFingerOnColor = a.getColor(R.styleable.GestureLockViewGroup_color_finger_on, mFingerOnColor);
            mFingerUpColor = a.getColor(R.styleable.GestureLockViewGroup_color_finger_up, mFingerUpColor);
            mNoFingerInnerCircleColor = a.getColor(
                    R.styleable.GestureLockViewGroup_color_no_finger_inner_circle, mNoFingerInnerCircleColor);
            mNoFingerOuterCircleColor = a.getColor(
                    R.styleable.GestureLockViewGroup_color_no_finger_outer_circle, mNoFingerOuterCircleColor);
            // The lower bound of 1 keeps side / mCount in onSizeChanged away from division by
            // zero.
            mCount = Math.max(1, a.getInt(R.styleable.GestureLockViewGroup_count, mCount));
            // Not clamped: a value of 0 or below refuses checking from the very first touch.
            mTryTimes = a.getInt(R.styleable.GestureLockViewGroup_tryTimes, mTryTimes);
        } finally {
            a.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 回调接口
     */
    public interface OnGestureLockViewListener {
        /**
         * 单独选中一个点时，cId 从1开始
         */
        void onBlockSelected(int cId);

        /**
         * 手势结束，matched 表示是否与保存的手势一致（设置模式下为设置成功）
         */
        void onGestureEvent(boolean matched);

        /**
         * 需要更新提示文字时（设置模式）
         */
        void onUpdateMessage(String message);

        /**
         * 错误次数用完
         */
        void onUnmatchedExceedBoundary();
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mOnGestureLockViewListener = listener;
    }

    /**
     * 设置还能尝试的次数
     */
    public void setUnMatchExceedBoundary(int boundary) {
        // Replaces the remaining count outright rather than adding to it.
        mTryTimes = boundary;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：取可用宽高中较小的一个
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // If one dimension is unspecified it copies the other. For example, width EXACTLY 900 with
        // height UNSPECIFIED gives size 900.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        // Under EXACTLY, resolveSize returns the spec size, so the view may end up non-square;
        // onSizeChanged centres a square grid inside whatever it gets.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: w=1000, h=800 with no padding gives side 800, left 100 and top 0. For a count
        // of 3, cell is about 266.7.
        float side = Math.max(0, Math.min(contentWidth, contentHeight));
        float left = getPaddingLeft() + (contentWidth - side) / 2;
        float top = getPaddingTop() + (contentHeight - side) / 2;
        float cell = side / mCount;

        mCenterX = new float[mCount * mCount];
        mCenterY = new float[mCount * mCount];
        for (int i = 0; i < mCount * mCount; i++) {
            // i % mCount is the column and i / mCount the row. In a 3x3 grid, index 4 (id 5) lands
            // in the middle cell.
            mCenterX[i] = left + cell * (i % mCount + 0.5f);
            mCenterY[i] = top + cell * (i / mCount + 0.5f);
        }
        // The radius is 0.3 of a cell, so circles never touch. Example: cell 300 gives radius 90
        // and a line width of 18.
        mRadius = cell * 0.3f;
        mPathPaint.setStrokeWidth(mRadius * 0.2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there are no centres to hit-test against.
        if (mCenterX == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mClearRunnable);
                // Cancels the previous stroke's pending clear and wipes its result before the new
                // stroke starts.
                reset();
                // Returning false from ACTION_DOWN means the view gets no further events of this
                // gesture.
                if (!GestureLockActivity.setGesture && mTryTimes <= 0) {
                    // 次数用完，不再接受手势
                    return false;
                }
                mFingerOn = true;
                chooseAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFingerOn) {
                    chooseAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mFingerOn) {
                    mFingerOn = false;
                    // Lifting without touching any cell is not judged and does not use up a try.
                    if (!mChoose.isEmpty()) {
                        checkGesture();
                    }
                    // The result stays on screen for CLEAR_DELAY ms before reset runs.
                    postDelayed(mClearRunnable, CLEAR_DELAY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is cleared at once without being judged.
                reset();
                break;
            default:
                break;
        }
        // Recorded for every action so the trailing segment follows the finger.
        mTmpX = x;
        mTmpY = y;
        invalidate();
        return true;
    }

    /**
     * 手指落在某个还未选中的点上时选中它
     */
    private void chooseAt(float x, float y) {
        // Only the cell under the finger is added. Cells the line passes over between two touched
        // cells are not filled in, and already-chosen cells are skipped.
        for (int i = 0; i < mCenterX.length; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            int cId = i + 1;
            // Compares squared distances, avoiding a square root.
            if (dx * dx + dy * dy <= mRadius * mRadius && !mChoose.contains(cId)) {
                mChoose.add(cId);
                if (mOnGestureLockViewListener != null) {
                    mOnGestureLockViewListener.onBlockSelected(cId);
                }
                break;
            }
        }
    }

    /**
     * 手势结束：设置模式下两次绘制一致才保存，验证模式下与保存的手势比较
     */
    private void checkGesture() {
        // Copied to an int[] so it can be compared with Arrays.equals and passed to setGestrue.
        int[] gesture = new int[mChoose.size()];
        for (int i = 0; i < gesture.length; i++) {
            gesture[i] = mChoose.get(i);
        }
        Context context = getContext();

        // The static flag is read on every check, so the mode is whatever it holds when the finger
        // lifts.
        if (GestureLockActivity.setGesture) {
            // A stroke that is too short keeps any first drawing already stored, so the next valid
            // stroke counts as the confirmation.
            if (gesture.length < MIN_POINTS) {
                mWrong = true;
                updateMessage("至少连接" + MIN_POINTS + "个点，请重新绘制");
            } else if (mFirstGesture == null) {
                mFirstGesture = gesture;
                updateMessage("请再次绘制手势密码");
            } else if (Arrays.equals(mFirstGesture, gesture)) {
                mFirstGesture = null;
                LoginUtils.setGestrue(context, gesture);
                if (mOnGestureLockViewListener != null) {
                    mOnGestureLockViewListener.onGestureEvent(true);
                }
            } else {
                // A mismatch discards the first drawing, and setting starts over from the first
                // stroke.
                mFirstGesture = null;
                mWrong = true;
                updateMessage("与上次绘制不一致，请重新绘制");
            }
            // Setting mode never changes mTryTimes.
            return;
        }

        // getGestrue 在没有保存手势时会抛异常，先判断
        boolean matched = LoginUtils.isGestrue(context)
                && Arrays.equals(LoginUtils.getGestrue(context), gesture);
        if (!matched) {
            mWrong = true;
            // Example: with 3 tries, the third wrong stroke brings the count to 0, fires
            // onUnmatchedExceedBoundary, and the next DOWN is refused.
            mTryTimes--;
        }
        if (mOnGestureLockViewListener != null) {
            mOnGestureLockViewListener.onGestureEvent(matched);
            if (!matched && mTryTimes <= 0) {
                mOnGestureLockViewListener.onUnmatchedExceedBoundary();
            }
        }
    }

    private void updateMessage(String message) {
        if (mOnGestureLockViewListener != null) {
            mOnGestureLockViewListener.onUpdateMessage(message);
        }
    }

    /**
     * 清除已绘制的手势
     */
    private void reset() {
        // Leaves mFirstGesture and mTryTimes untouched, so setting progress and the remaining
        // tries survive the delayed clear.
        mChoose.clear();
        mFingerOn = false;
        mWrong = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending clear so it never runs on a detached view.
        removeCallbacks(mClearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterX == null) {
            return;
        }
        int chosenColor = mWrong ? mFingerUpColor : mFingerOnColor;

        // 连线
        if (!mChoose.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mChoose.size(); i++) {
                // Cell ids are 1-based; the centre arrays are 0-based.
                int index = mChoose.get(i) - 1;
                if (i == 0) {
                    mPath.moveTo(mCenterX[index], mCenterY[index]);
                } else {
                    mPath.lineTo(mCenterX[index], mCenterY[index]);
                }
            }
            if (mFingerOn) {
                mPath.lineTo(mTmpX, mTmpY);
            }
            mPathPaint.setColor(chosenColor);
            // Alpha must be set after setColor, because setColor also replaces the alpha. Here 120
            // of 255 makes the line translucent.
            mPathPaint.setAlpha(120);
            canvas.drawPath(mPath, mPathPaint);
        }

        // 圆点
        for (int i = 0; i < mCenterX.length; i++) {
            // Chosen cells are drawn as a ring plus a centre dot in the result colour. Other cells
            // are a filled outer disc plus an inner dot, each a third of the radius.
            if (mChoose.contains(i + 1)) {
                mPaint.setColor(chosenColor);
                mPaint.setStyle(Paint.Style.STROKE);
                // Reset on each chosen cell because mPaint is shared with the fill branch.
                mPaint.setStrokeWidth(mRadius * 0.08f);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mNoFingerOuterCircleColor);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
                mPaint.setColor(mNoFingerInnerCircleColor);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3, mPaint);
            }
        }
    }
}
