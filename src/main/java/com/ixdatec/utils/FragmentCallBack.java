/*
 * Declares four callbacks, each of which hands one Bundle of data to a fragment.
 */
package com.ixdatec.utils;

import android.os.Bundle;

/**
 * 向fragment传递数据的回调接口
 */
public interface FragmentCallBack {
    void callbackFrag1(Bundle foodBundle);

    void callbackFrag2(Bundle mTuanFoodBoundle);

    void callbackFrag3(Bundle readFen01);

    void callbackFrag4(Bundle shanghuInfo);
}
