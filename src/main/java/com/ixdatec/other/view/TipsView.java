package com.ixdatec.other.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a count badge draggable: dragged far enough and let go, it disappears (the count is
 * read); let go near its place, it springs back.
 */
public class TipsView {

    private final float threshold;

    private TipsView(Activity activity) {
        threshold = 60 * activity.getResources().getDisplayMetrics().density;
    }

    public static TipsView create(Activity activity) {
        return new TipsView(activity);
    }

    public TipsView attach(final View view, final DragListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        listener.onStart();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(event.getRawX() - downX);
                        v.setTranslationY(event.getRawY() - downY);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        double d = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                        v.setTranslationX(0);
                        v.setTranslationY(0);
                        if (d > threshold) {
                            v.setVisibility(View.GONE);
                            listener.onComplete();
                        } else {
                            listener.onCancel();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        return this;
    }

    public interface DragListener {
        void onStart();

        void onComplete();

        void onCancel();
    }
}
