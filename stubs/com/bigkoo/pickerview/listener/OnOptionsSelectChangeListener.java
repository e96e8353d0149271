// Stand-in for com.bigkoo.pickerview 4.x (not served here): the options picker's scrolling choice.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
