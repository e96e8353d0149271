package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Stands in for imagepicker's ImagePreviewDelActivity: shows the chosen images one at a time
 * (tap to go on), 删除 removes the one shown; leaving returns the remaining ones as
 * ImagePicker.EXTRA_IMAGE_ITEMS with RESULT_CODE_BACK.
 */
public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> items;
    private int current;
    private ImageView image;
    private TextView count;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) {
            items = new ArrayList<>();
        }
        current = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        count = new TextView(this);
        root.addView(count);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    items.remove(current);
                }
                if (items.isEmpty()) {
                    onBackPressed();
                } else {
                    show(Math.min(current, items.size() - 1));
                }
            }
        });
        root.addView(delete);
        image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show((current + 1) % items.size());
            }
        });
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(Math.max(0, Math.min(current, items.size() - 1)));
    }

    private void show(int position) {
        current = position;
        if (items.isEmpty()) {
            return;
        }
        count.setText((current + 1) + "/" + items.size());
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImagePreview(this, items.get(current).path, image, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, result);
        finish();
    }
}
