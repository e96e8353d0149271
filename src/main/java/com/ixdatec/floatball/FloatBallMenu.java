package com.ixdatec.floatball;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixdatec.floatball.interfaces.IMenu;

/**
 * The ball's menu: empty, the ball acts on a tap only.
 */
public class FloatBallMenu implements IMenu {

    @Override
    public void onAttach(FloatBall view, Context context) {
    }

    @Override
    public void addMenu(RelativeLayout parent) {
    }

    @Override
    public int getMenuWidth() {
        return 0;
    }

    @Override
    public int getMenuHeight() {
        return 0;
    }

    @Override
    public boolean isLeftMenuEnable() {
        return false;
    }

    @Override
    public boolean isRightMenuEnable() {
        return false;
    }

    @Override
    public void showingLeftMenu() {
    }

    @Override
    public void showingRightMenu() {
    }
}
