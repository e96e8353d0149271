// Stand-in for com.codbking.widget (not served here): the date while it is being picked.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
