// Stand-in for com.zhengsr.viewpagerlib (not served here): fills each page's view from its item.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

public interface PageHelperListener<T> {
    void getItemView(View view, T data);
}
