package com.ixdatec.mine;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导蒙层：盖住整个界面，在目标控件处挖出椭圆亮区，
 * 提示控件放在目标的左下或右下，点击蒙层回调 OnClickCallback
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        LEFT_BOTTOM, RIGHT_BOTTOM
    }

    public enum MyShape {
        ELLIPSE
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.RIGHT_BOTTOM;
    private int bgColor = 0xcc000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
    }

    public void show() {
        if (getParent() != null) {
            return;
        }
        int[] at = new int[2];
        targetView.getLocationInWindow(at);
        hole.set(at[0], at[1], at[0] + targetView.getWidth(), at[1] + targetView.getHeight());
        if (customGuideView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) hole.bottom;
            if (direction == Direction.LEFT_BOTTOM) {
                lp.rightMargin = activity.getWindow().getDecorView().getWidth() - (int) hole.left;
                lp.gravity = android.view.Gravity.RIGHT | android.view.Gravity.TOP;
            } else {
                lp.leftMargin = (int) hole.right;
            }
            addView(customGuideView, lp);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addOval(hole, Path.Direction.CW);
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(FragmentActivity activity) {
            guideView = new GuideView(activity);
        }

        public static Builder newInstance(FragmentActivity activity) {
            return new Builder(activity);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(final OnClickCallback callback) {
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClickedGuideView();
                }
            });
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
