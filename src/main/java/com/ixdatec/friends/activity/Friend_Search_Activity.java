/*
 * Searches the friend list passed in under the intent extra "mlist", filtering it by nickname as
 * the user types. The list starts empty, and each non-empty query rebuilds filterDateList and
 * hands it to the adapter. Swiping a row offers delete; once confirmed, a POST is sent for that
 * entry, and on success the entry is removed from both lists. When the screen opens, the search
 * row animates from the caller's "y" position to the top. Back or cancel plays the reverse, and
 * the activity finishes only when the exit translation ends; the finishing flag lets the exit run
 * once.
 */
package com.ixdatec.friends.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.NewFriendAdapter;
import com.ixdatec.friends.bean.NewFriendInfo;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SelectInterface;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend_Search_Activity extends BaseActivity {

    private EditText et_search;
    private TextView tv_cancel;
    private RelativeLayout rl_content;
    private RelativeLayout rl;
    /**
     * The full source list, replaced in processLogic by the intent's "mlist" extra. Filtering
     * reads from it, and deletions remove from it so later queries don't show deleted entries.
     */
    private ArrayList<NewFriendInfo> mlist = new ArrayList<>();
    /**
     * Set on the first back press so repeated presses during the exit animation start no second
     * exit.
     */
    private boolean finishing;
    /**
     * Never filled; shown whenever the query is empty, so no results appear until the user types.
     */
    private ArrayList<NewFriendInfo> empty = new ArrayList<>();
    /**
     * Rebuilt on every non-empty query and shown by the adapter, so swipe positions index into it.
     */
    private ArrayList<NewFriendInfo> filterDateList;
    private com.baoyz.swipemenulistview.SwipeMenuListView lv;
    private NewFriendAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void bindViews() {
        et_search = get(R.id.et_search);
        tv_cancel = get(R.id.tv_cancel);
        rl_content = get(R.id.rl_content);
        rl = get(R.id.rl);
        lv = (com.baoyz.swipemenulistview.SwipeMenuListView) get(R.id.lv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Opens the soft keyboard with the screen so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mlist = (ArrayList<NewFriendInfo>) getIntent().getSerializableExtra("mlist");
        // The adapter starts on the empty list, so nothing is listed before the first keystroke.
        adapter = new NewFriendAdapter(Friend_Search_Activity.this, empty);
        adapter.hide();
        lv.setAdapter(adapter);

        // Each row gets a single red delete item, 200 wide, with an 18-size white title.
        com.baoyz.swipemenulistview.SwipeMenuCreator creator = new com.baoyz.swipemenulistview.SwipeMenuCreator() {
            @Override
            public void create(com.baoyz.swipemenulistview.SwipeMenu menu) {
                com.baoyz.swipemenulistview.SwipeMenuItem deleteItem = new com.baoyz.swipemenulistview.SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(200);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                menu.addMenuItem(deleteItem);
            }
        };

        lv.setMenuCreator(creator);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        // Runs once after the first layout pass, when rl has a size and screen position for
        // performEnterAnimation to read. The listener removes itself so later layouts don't replay
        // the animation.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                performEnterAnimation();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text shows the empty list rather than the whole of mlist.
                if (Tools.isEmpty(s.toString())) {
                    adapter.updateListView(empty);
                } else {
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });

        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
                MyDiaLog.getInstens().showCancelDiaLog(mContext, "确定删除吗?", new SelectInterface() {
                    @Override
                    public void confirm() {
                        Map<String, String> header = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                        Map<String, String> body = new HashMap<>();
                        // The entry is looked up when the user confirms, using the swiped row's
                        // position in the shown filtered list.
                        final NewFriendInfo info = filterDateList.get(position);
                        body.put("custId", info.getCustId());
                        // The entry's custId and the fixed applyStatus "2" are sent as form fields
                        // with the stored cookie header.
                        body.put("applyStatus", "2");
                        VolleyHelper.postRequestWithCookie(
                                MyApplication.mQueue,
                                "cfx",
                                "https://api.service.example//api/im/friend/doApply.json",
                                body,
                                header,
                                new VolleyRequest() {
                                    @Override
                                    protected void onMyResponse(String jsonObject) {
                                        try {
                                            JSONObject jsonObject1 = new JSONObject(jsonObject);
                                            String code = jsonObject1.getString("code");
                                            if (code.equals("0")) {
                                                // Removing from both lists keeps the current view
                                                // and any later filter in step with the server.
                                                filterDateList.remove(info);
                                                mlist.remove(info);
                                                adapter.updateListView(filterDateList);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    protected void onMyErrorResponse(VolleyError volleyError) {

                                    }
                                }

                        );
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return false;
            }
        });
    }

    /**
     * Does a case-insensitive substring match on nickname, skipping entries with no name. For
     * example, with names "Anna", "bob" and "Hannah", the query "an" becomes "AN", which is found
     * in "ANNA" and "HANNAH", so the result is [Anna, Hannah].
     */
    private void filterData(String filterStr) {

        // A fresh list is created on each call, so the list object handed to the adapter earlier
        // is not cleared in place.
        filterDateList = new ArrayList<NewFriendInfo>();
        // The text watcher calls this only with non-empty text, so it doesn't reach this branch;
        // if it were reached, the whole of mlist would be shown.
        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateListView(mlist);
        } else {
            filterDateList.clear();
            for (NewFriendInfo newFriendInfo : mlist) {
                String name = newFriendInfo.getNickName();
                if (name != null) {
                    if (name.toUpperCase().indexOf(
                            filterStr.toUpperCase()) != -1) {
                        filterDateList.add(newFriendInfo);
                    }
                }
            }
            adapter.updateListView(filterDateList);
        }
    }

    /**
     * Reads the "y" extra (0 if absent) as the screen position to start from. y2 is that value
     * minus rl's current screen top, so shifting rl by y2 places it there. For example, y = 300
     * with loc[1] = 75 gives y2 = 225, so rl moves down 225 px and then slides back up to 0.
     */
    private void performEnterAnimation() {
        float y = getIntent().getIntExtra("y", 0);
        int loc[] = new int[2];
        rl.getLocationOnScreen(loc);
        float y2 = y - loc[1];


        rl.setY(rl.getY() + y2);

        rl.setY(rl.getY() + (rl.getHeight() - rl.getHeight()) / 2);
        // Slides rl from the shifted position to the top of its parent.
        ValueAnimator transAnim = ValueAnimator.ofFloat(rl.getY(), 0);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rl.setY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.8f);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                et_search.setScaleX(v);
            }
        });

        // Widens the search box's right margin from 12 dp to 50 dp to make room for the cancel
        // text.
        ValueAnimator marginAnim = ValueAnimator.ofFloat(dip2px(12), dip2px(50));
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double v = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) et_search.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(dip2px(12), 0, (int) v, 0);
                et_search.setLayoutParams(layoutParams);
            }
        });

        // Shrinks the content row's height from 90 dp to 50 dp.
        ValueAnimator etHeightAnim = ValueAnimator.ofFloat(dip2px(90), dip2px(50));
        etHeightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
                double v = Double.parseDouble(animation.getAnimatedValue().toString());
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) v;
                rl_content.setLayoutParams(layoutParams);
            }
        });

        // Reduces rl's top margin from 40 dp to 0.
        ValueAnimator listTransAnim = ValueAnimator.ofFloat(dip2px(40), 0);
        listTransAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double v = Double.parseDouble(animation.getAnimatedValue().toString());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, (int) v, 0, 0);
                rl.setLayoutParams(layoutParams);
            }
        });

        // Fades the cancel text from invisible to fully opaque.
        ValueAnimator tvMarginAnim = ValueAnimator.ofFloat(0f, 1f);
        tvMarginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_cancel.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        // All five running animations last 250 ms and start together, so they finish at the same
        // moment.
        tvMarginAnim.setDuration(250);

        transAnim.setDuration(250);
        marginAnim.setDuration(250);
        etHeightAnim.setDuration(250);
        listTransAnim.setDuration(250);
        tvMarginAnim.start();
        transAnim.start();
        marginAnim.start();
        etHeightAnim.start();
        listTransAnim.start();
    }


    /**
     * Converts dp to whole pixels using screen density, rounding to nearest. For example, 50 dp at
     * density 2.75 gives 137.5 + 0.5 = 138.
     */
    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {

        // The base back behaviour is not called here; performExitAnimation finishes the activity
        // when its translation ends.
        if (!finishing) {
            finishing = true;
            performExitAnimation();
        }
    }

    /**
     * y2 is recomputed from rl's current screen position, and transAnim runs from rl's Y to Y +
     * y2. Its end callback is what closes the activity.
     */
    private void performExitAnimation() {
        float y = getIntent().getIntExtra("y", 0);
        int loc[] = new int[2];
        rl.getLocationOnScreen(loc);
        float y2 = y - loc[1];

        ValueAnimator transAnim = ValueAnimator.ofFloat(rl.getY(), rl.getY() + y2);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                // Turns off the default close transition so the hand-made exit animation is the
                // last thing seen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.8f, 1f);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                et_search.setScaleX(v);
            }
        });

        ValueAnimator tvMarginAnim = ValueAnimator.ofFloat(1f, 0f);
        tvMarginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_cancel.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        // Narrows the right margin from 50 dp back to 12 dp, the reverse of the enter animation.
        ValueAnimator marginAnim = ValueAnimator.ofFloat(dip2px(50), dip2px(12));
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double v = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) et_search.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(dip2px(12), 0, (int) v, 0);
                et_search.setLayoutParams(layoutParams);
            }
        });

        // Grows the content row back from 50 dp to 90 dp.
        ValueAnimator etHeightAnim = ValueAnimator.ofFloat(dip2px(50), dip2px(90));
        etHeightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
                double v = Double.parseDouble(animation.getAnimatedValue().toString());
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) v;
                rl_content.setLayoutParams(layoutParams);
            }
        });

        // Restores rl's top margin from 0 to 40 dp.
        ValueAnimator listTransAnim = ValueAnimator.ofFloat(0, dip2px(40));
        listTransAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double v = Double.parseDouble(animation.getAnimatedValue().toString());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, (int) v, 0, 0);
                rl.setLayoutParams(layoutParams);
            }
        });

        // The same 250 ms as on enter, so the visible exit finishes together with transAnim, which
        // closes the screen.
        tvMarginAnim.setDuration(250);
        transAnim.setDuration(250);
        marginAnim.setDuration(250);
        etHeightAnim.setDuration(250);
        listTransAnim.setDuration(250);

        tvMarginAnim.start();
        transAnim.start();
        marginAnim.start();
        etHeightAnim.start();
        listTransAnim.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Hides the keyboard before the exit animation starts; the null check covers a
                // missing input service.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                onBackPressed();
                break;
        }
    }
}
