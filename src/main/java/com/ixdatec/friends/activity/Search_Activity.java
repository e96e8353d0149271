/*
 * Friend search screen that takes a friend list from the "mlist" extra, filters it as the user
 * types, and opens Friend_Detail_Activity for a tapped result. shownList always points at the list
 * last handed to the adapter, so the click handler and the adapter agree on positions. The enter
 * animation waits for the first layout pass because it needs the measured on-screen position of
 * rl. The same exit animation runs on back, on cancel and when the detail screen returns result
 * 321, and it ends the activity.
 */
package com.ixdatec.friends.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.base.BaseActivity;
import com.ixdatec.friends.adapter.FriendAdapter;
import com.ixdatec.friends.bean.FriendInfo;
import com.ixdatec.friends.utils.PinyinComparator;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;

public class Search_Activity extends BaseActivity {
    private EditText et_search;
    private TextView tv_cancel;
    private RelativeLayout rl, rl_content;
    private ListView lv;
    private FriendAdapter mAdapter;
    /**
     * Replaced in processLogic by the "mlist" intent extra; every filter pass iterates this list.
     */
    private ArrayList<FriendInfo> mlist = new ArrayList<FriendInfo>();
    /**
     * Shared "no results" list: the adapter starts with it and gets it back whenever the query is
     * cleared.
     */
    private ArrayList<FriendInfo> empty = new ArrayList<FriendInfo>();
    /**
     * Must reference the same list last passed to mAdapter.updateListView, because onItemClick
     * indexes into it; if they differ, a tap opens the wrong friend or goes out of bounds.
     */
    private ArrayList<FriendInfo> shownList = empty;
    /**
     * Set by onBackPressed so repeated back presses start only one exit animation.
     */
    private boolean finishing = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void bindViews() {
        et_search = (EditText) get(R.id.et_search);
        tv_cancel = (TextView) get(R.id.tv_cancel);
        rl_content = (RelativeLayout) get(R.id.rl_content);
        rl = (RelativeLayout) get(R.id.rl);
        lv = (ListView) get(R.id.lv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The keyboard is shown on entry so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mlist = (ArrayList<FriendInfo>) getIntent().getSerializableExtra("mlist");

        // Nothing is listed until the user types, because the adapter is seeded with the empty
        // list, not mlist.
        mAdapter = new FriendAdapter(this, empty);
        mAdapter.hide();
        lv.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, Friend_Detail_Activity.class);
                // position is valid for shownList because shownList is updated together with the
                // adapter.
                intent.putExtra("custId", shownList.get(position).getToCustId());
                // Request code 123 is checked in onActivityResult; a result of 321 from the detail
                // screen closes this screen too.
                startActivityForResult(intent,123);
            }
        });
        //入场动画
        rl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires on every layout pass, and the animators change
                        // layout params, which cause more passes; removing the listener first
                        // keeps the enter animation to a single run.
                        rl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        performEnterAnimation();
                    }
                });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied query shows nothing rather than the whole list.
                if (Tools.isEmpty(s.toString())) {
                    shownList = empty;
                    mAdapter.updateListView(empty);
                } else {
                    filterData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Keeps an entry when the query occurs anywhere in its show name, or when its group key starts
     * with the query, both case-insensitively. For example, the query "an" keeps "Dan" (substring
     * match) and also keeps an entry whose group key starts with "AN". The matches are sorted with
     * PinyinComparator. An empty query shows all of mlist.
     */
    private void filterData(String filterStr) {
        ArrayList<FriendInfo> filterDateList = new ArrayList<FriendInfo>();
        if (TextUtils.isEmpty(filterStr)) {
            shownList = mlist;
            mAdapter.updateListView(mlist);
        } else {
            filterDateList.clear();
            for (FriendInfo sortModel : mlist) {
                String name = sortModel.getShowName();
                // Entries with a null show name are skipped entirely, even if their group key
                // would match.
                if (name != null) {
                    if (name.toUpperCase().indexOf(
                            filterStr.toUpperCase()) != -1
                            || sortModel.getGroupBy().toUpperCase()
                            .startsWith(filterStr.toUpperCase())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
            Collections.sort(filterDateList, new PinyinComparator());
            // shownList is assigned before the adapter update so click positions line up with the
            // new rows.
            shownList = filterDateList;
            mAdapter.updateListView(filterDateList);
        }
    }

    /**
     * Places rl so its top sits at the screen y given in the "y" extra (default 0), then animates
     * it up to y 0. For example, with y = 300 and rl measured at screen y 120, dy = 180, so rl
     * starts 180 px lower. The started animators all run for 250 ms in parallel. Together they
     * widen the search field's right margin from 12 dp to 50 dp, shrink rl_content from 90 dp to
     * 50 dp tall, drop rl's top margin from 40 dp to 0 and fade the cancel text in.
     */
    private void performEnterAnimation() {
        float y = getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        rl.getLocationOnScreen(location);
        float dy = y - location[1];
        rl.setY(rl.getY() + dy);
        // 将中心位置迁移至中心
        float deltaHeight = (rl.getHeight() - rl.getHeight()) / 2;
        rl.setY(rl.getY() + deltaHeight);
        ValueAnimator animator = ValueAnimator.ofFloat(rl.getY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rl.setY((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator animator1 = ValueAnimator.ofFloat(1f, 0.8f);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                et_search.setScaleX((float) animation.getAnimatedValue());
            }
        });

        // The right margin grows from 12 dp to 50 dp, while the left margin is held at 12 dp on
        // every frame.
        ValueAnimator animator3 = ValueAnimator.ofFloat(dip2px(12f), dip2px(50f));
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is read through its string form, so the fraction is kept
                // until the int cast in setMargins.
                double value = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_search.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(dip2px(12f), 0 ,(int) value, 0);
                et_search.setLayoutParams(params);
            }
        });

        ValueAnimator animator4 = ValueAnimator.ofFloat(dip2px(90f), dip2px(50f));
        animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_content.getLayoutParams();

                double value = Double.parseDouble(animation.getAnimatedValue().toString());

                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = (int) value;

                rl_content.setLayoutParams(params);
            }
        });

        ValueAnimator animator5 = ValueAnimator.ofFloat(dip2px(40f), 0);
        animator5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double value = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, (int) value,0 ,0);
                rl.setLayoutParams(params);
            }
        });
        ValueAnimator animator6 = ValueAnimator.ofFloat(0,1);
        animator6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_cancel.setAlpha((float) animation.getAnimatedValue());
            }
        });
        // Equal durations and back-to-back starts keep the started animations in step.
        animator6.setDuration(250);
        animator.setDuration(250);
        animator3.setDuration(250);
        animator4.setDuration(250);
        animator5.setDuration(250);
        animator6.start();
        animator.start();
        animator3.start();
        animator4.start();
        animator5.start();

    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 90 dp at density 2.625
     * gives 236.25 + 0.5 = 236.75, which truncates to 236.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // Only the first back press does anything; later presses are ignored once finishing is
        // set.
        if (!finishing) {
            finishing = true;
            performExitAnimation();
        }
    }

    /**
     * Reverses the enter animation: it narrows the search margin back to 12 dp, grows rl_content
     * to 90 dp, restores rl's 40 dp top margin and fades cancel out. Cancel and onActivityResult
     * call it directly, without setting finishing.
     */
    private void performExitAnimation() {
        float y = getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        rl.getLocationOnScreen(location);
        float dy = y - location[1];

        // This animator's update listener does nothing, so it only serves as a 250 ms timer whose
        // end listener closes the screen.
        ValueAnimator animator = ValueAnimator.ofFloat(rl.getY(), rl.getY() + dy);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                // Passing 0, 0 suppresses the system close transition, so only the custom
                // animation is seen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ValueAnimator animator1 = ValueAnimator.ofFloat(0.8f, 1f);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                et_search.setScaleX((float) animation.getAnimatedValue());
            }
        });
        ValueAnimator animator6 = ValueAnimator.ofFloat(1,0);
        animator6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tv_cancel.setAlpha((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator animator3 = ValueAnimator.ofFloat(dip2px(50f), dip2px(12f));
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double value = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_search.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(dip2px(12f), 0, (int) value,0);
                et_search.setLayoutParams(params);
            }
        });

        ValueAnimator animator4 = ValueAnimator.ofFloat(dip2px(50f), dip2px(90f));
        animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_content.getLayoutParams();

                double value = Double.parseDouble(animation.getAnimatedValue().toString());

                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = (int) value;

                rl_content.setLayoutParams(params);
            }
        });

        // Restores the 40 dp top margin that the enter animation removed from rl.
        ValueAnimator animator7 = ValueAnimator.ofFloat(0, dip2px(40f));
        animator7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double value = Double.parseDouble(animation.getAnimatedValue().toString());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, (int) value,0 ,0);
                rl.setLayoutParams(params);
            }
        });

        // All durations match the timing animator, so finish() is reached when the other
        // animations finish.
        animator6.setDuration(250);
        animator.setDuration(250);
        animator3.setDuration(250);
        animator4.setDuration(250);
        animator7.setDuration(250);
        animator6.start();
        animator.start();
        animator3.start();
        animator4.start();
        animator7.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used for the detail screen and 321 is the result code it returns
        // to have this screen close.
        if (requestCode == 123 && resultCode == 321) {
            performExitAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // The keyboard is hidden before the exit animation, since this screen forces it
            // visible on entry.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            performExitAnimation();
        }
    }

}
