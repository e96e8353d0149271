package com.ixdatec.main.canlendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.ixdatec.R;

/**
 * 选择预约日期: the next 30 days from today. A tapped day is returned as RESULT_OK with
 * "order_year", "order_month" and "order_day" (month and day two digits).
 */
public class CalendarSelectorActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final int DAYS = 30;
    private final List<Calendar> days = new ArrayList<Calendar>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_selector);
        findViewById(R.id.backimage).setOnClickListener(this);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < DAYS; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            days.add(day);
            labels.add(String.format(Locale.CHINA, "%02d-%02d\n%s", day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]));
        }
        GridView grid = (GridView) findViewById(R.id.grid_days);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.item_calendar_day, R.id.tv_day, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar day = days.get(position);
                Intent data = new Intent();
                data.putExtra("order_year", String.valueOf(day.get(Calendar.YEAR)));
                data.putExtra("order_month", String.format(Locale.US, "%02d", day.get(Calendar.MONTH) + 1));
                data.putExtra("order_day", String.format(Locale.US, "%02d", day.get(Calendar.DAY_OF_MONTH)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimage) {
            finish();
        }
    }
}
