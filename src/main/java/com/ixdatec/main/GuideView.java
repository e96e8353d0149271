package com.ixdatec.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A guide laid over the whole screen: a dark background with a hole around the target view, and
 * a custom view placed next to the hole. Tapping anywhere calls the OnClickCallback.
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        LEFT_BOTTOM
    }

    public enum MyShape {
        CIRCULAR
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;
    private Direction direction;
    private MyShape shape;
    private int bgColor;
    private OnClickCallback onClickCallback;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                }
            }
        });
    }

    private int[] targetCenter() {
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        return new int[]{target[0] - self[0] + targetView.getWidth() / 2, target[1] - self[1] + targetView.getHeight() / 2};
    }

    private int radius() {
        return Math.max(targetView.getWidth(), targetView.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas layer = new Canvas(bitmap);
        layer.drawColor(bgColor);
        if (targetView != null && shape == MyShape.CIRCULAR) {
            int[] c = targetCenter();
            layer.drawCircle(c[0], c[1], radius(), clearPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (customGuideView != null && targetView != null && direction == Direction.LEFT_BOTTOM) {
            int[] c = targetCenter();
            int w = customGuideView.getMeasuredWidth();
            int h = customGuideView.getMeasuredHeight();
            int right = c[0] - radius();
            int top = c[1] + radius();
            customGuideView.layout(right - w, top, right, top + h);
        }
    }

    public void show() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View view) {
            guideView.targetView = view;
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
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            if (guideView.customGuideView != null) {
                guideView.addView(guideView.customGuideView);
            }
            return guideView;
        }
    }
}
