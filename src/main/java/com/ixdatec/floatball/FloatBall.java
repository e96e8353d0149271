package com.ixdatec.floatball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdatec.floatball.interfaces.IMenu;
import com.ixdatec.utils.Util;

/**
 * A small picture floating over a screen (at the layout gravity); a tap tells the click listener.
 */
public class FloatBall {

    private static final int SIZE_DP = 60;
    private final Activity activity;
    private final SingleIcon icon;
    private final IMenu menu;
    private ImageView view;
    private int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    private onClickListener listener;

    private FloatBall(Builder builder) {
        activity = builder.activity;
        icon = builder.icon;
        menu = builder.menu;
        if (menu != null) {
            menu.onAttach(this, activity);
        }
    }

    public void setLayoutGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCilckListener(onClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (view != null && view.getParent() != null) {
            return;
        }
        view = new ImageView(activity);
        int w = (int) (Util.dip2px(activity, SIZE_DP) * icon.widthScale);
        int h = (int) (Util.dip2px(activity, SIZE_DP) * icon.heightScale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, gravity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        Glide.with(activity).load(icon.url).into(view);
    }

    public void dismiss() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static class Builder {
        private final Activity activity;
        private SingleIcon icon;
        private IMenu menu;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder icon(SingleIcon icon) {
            this.icon = icon;
            return this;
        }

        public Builder menu(IMenu menu) {
            this.menu = menu;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(this);
        }
    }

    /** The picture at url, sized by the two scales of the ball's size. */
    public static class SingleIcon {
        public String url;
        public float widthScale;
        public float heightScale;

        public SingleIcon(String url, float widthScale, float heightScale) {
            this.url = url;
            this.widthScale = widthScale;
            this.heightScale = heightScale;
        }
    }

    public interface onClickListener {
        void onClick();
    }
}
