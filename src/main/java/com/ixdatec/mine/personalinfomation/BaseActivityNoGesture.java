package com.ixdatec.mine.personalinfomation;

/**
 * BaseActivity for screens without the swipe-back gesture.
 */
public class BaseActivityNoGesture extends BaseActivity {
}
