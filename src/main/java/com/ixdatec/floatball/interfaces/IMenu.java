/*
 * Contract for a menu shown with a FloatBall: it is attached to the ball and a context, adds its
 * views into a RelativeLayout, reports its size and opens on the left or right side.
 */
package com.ixdatec.floatball.interfaces;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixdatec.floatball.FloatBall;

/**
 * description:所有的Menu的子类的接口
 */
public interface IMenu {
    void onAttach(FloatBall view, Context context);
    void addMenu(RelativeLayout parent);
    int getMenuWidth();
    int getMenuHeight();
    boolean isLeftMenuEnable();
    boolean isRightMenuEnable();
    void showingLeftMenu();
    void showingRightMenu();
}
