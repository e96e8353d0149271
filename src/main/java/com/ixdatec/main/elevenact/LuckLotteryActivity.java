/*
 * Runs a prize-draw screen: it loads the user's remaining draw count from the server, and each
 * allowed tap on the draw button requests a draw whose response carries the new count and the cell
 * to stop on. The cell number drives a five-second ValueAnimator that moves a highlight around
 * eight prize images and then shows a result dialog. mLuckNum, mStartLuckPosition, lastScore and
 * mShouldStartNextTurn are shared by the request callbacks, animator listeners and click handler.
 * Because of this, each spin resumes where the last one stopped, and no new draw begins while a
 * spin runs.
 */
package com.ixdatec.main.elevenact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.MyDiaLog;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckLotteryActivity extends AppCompatActivity {

    @BindView(R.id.backimage)
    ImageView backimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rel)
    RelativeLayout rel;
    @BindView(R.id.iv_jiangpin_one)
    ImageView ivJiangpinOne;
    @BindView(R.id.iv_jiangpin_two)
    ImageView ivJiangpinTwo;
    @BindView(R.id.iv_jiangpin_three)
    ImageView ivJiangpinThree;
    @BindView(R.id.iv_jiangpin_eight)
    ImageView ivJiangpinEight;
    @BindView(R.id.iv_choujiang)
    ImageView ivChoujiang;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_jiangpin_four)
    ImageView ivJiangpinFour;
    @BindView(R.id.iv_jiangpin_seven)
    ImageView ivJiangpinSeven;
    @BindView(R.id.iv_jiangpin_six)
    ImageView ivJiangpinSix;
    @BindView(R.id.iv_jiangpin_five)
    ImageView ivJiangpinFive;
    /**
     * Cell number returned by the last draw; it sets the animator's end value and, through
     * mLuckNum % 8, which dialog appears when the spin ends.
     */
    private int mLuckNum = 1;
    /**
     * Animated value the next spin starts from; 1 before any draw, then the previous mLuckNum, so
     * the highlight resumes on the cell where it stopped.
     */
    private int mStartLuckPosition = 1;
    /**
     * Full laps of the eight cells added before the target cell, so each spin covers 3 * 8 = 24
     * steps plus the target value.
     */
    private int mRepeatCount = 3;
    /**
     * Remaining draws last reported by the server; onClick sends a draw request only when this is
     * nonzero, and it stays 0 until a response arrives.
     */
    private int lastScore = 0;
    /**
     * False from the first animation frame until the spin ends; both onClick and startAnim refuse
     * to begin a new draw while it is false.
     */
    private boolean mShouldStartNextTurn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_lottery);
        // Binding must happen before searchLuckInfo, because its response callback writes into
        // tvScore and ivChoujiang.
        ButterKnife.bind(this);
        searchLuckInfo();
    }

    /**
     * Sends the count query (type=1) with the stored cookie2 value turned into a parameter map,
     * then copies data.score into lastScore and the label. A nonzero score shows the active
     * draw-button image and zero shows the inactive one. When success is false nothing changes,
     * and a parse failure or network error only hides the loading dialog.
     */
    private void searchLuckInfo() {
        String cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> signinUserCookieparams = SerialUtils.toMap(cookie2);
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "commdity", "  https://api.example/api/doubleEleven/19/prizeDraw19?type=1", signinUserCookieparams, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("js", response.toString());
                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        int score = jsonObject.getJSONObject("data").getInt("score");
                        lastScore = score;
                        if (score != 0) {
                            tvScore.setText("剩余抽奖" + score + "次");
                            ivChoujiang.setBackgroundResource(R.mipmap.ic_chou_jiang);

                        } else {
                            tvScore.setText("剩余抽奖0次");
                            ivChoujiang.setBackgroundResource(R.mipmap.ic_unchou_jiang);
                        }
                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }


            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }


    /**
     * Dispatches the three bound click targets: back closes the screen, the right-hand text opens
     * MyPrizeActivity, and the draw button may request a draw.
     */
    @OnClick({R.id.backimage, R.id.tv_right, R.id.iv_choujiang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backimage:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, MyPrizeActivity.class));

                break;
            case R.id.iv_choujiang:
                // Blocks a draw when no draws are left or a spin is still running; while the count
                // query is unanswered, lastScore is 0 and taps do nothing.
                if (lastScore != 0 && mShouldStartNextTurn) {
                    getLuckServer();

                }
                break;

        }
    }


    /**
     * Requests a draw (type=2) with the same cookie parameters as the count query. On success it
     * refreshes lastScore, the label and the button image from data.score before starting the
     * spin, so the shown count already reflects this draw while the highlight moves.
     */
    public void getLuckServer() {
        String cookie2 = MyApplication.preferences.getString("cookie2", null);
        Map<String, String> signinUserCookieparams = SerialUtils.toMap(cookie2);
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "commdity", "  https://api.example/api/doubleEleven/19/prizeDraw19?type=2", signinUserCookieparams, new VolleyRequest() {
            @Override
            protected void onMyResponse(String response) {
                try {
                    Log.d("js", response.toString());

                    UIHelper.hideDialogForLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        if (dataJsonObject != null) {
                            // num is the cell the spin stops on: values 1 to 8 map straight to
                            // cells one to eight, and a larger value lands on ((num - 1) % 8) + 1,
                            // e.g. 12 lands on cell four.
                            int num = dataJsonObject.getInt("num");
                            int score = dataJsonObject.getInt("score");
                            lastScore = score;
                            if (score != 0) {
                                tvScore.setText("剩余抽奖" + score + "次");
                                ivChoujiang.setBackgroundResource(R.mipmap.ic_chou_jiang);
                            } else {
                                tvScore.setText("剩余抽奖0次");
                                ivChoujiang.setBackgroundResource(R.mipmap.ic_unchou_jiang);
                            }
                            // Runs only after the count is updated; a missing num or score key
                            // throws JSONException first, which skips the spin and only hides the
                            // loading dialog.
                            startAnim(num);

                        }

                    }
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }


            }

            @Override
            protected void onMyErrorResponse(VolleyError error) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Animates integers from mStartLuckPosition up to mRepeatCount * 8 + LuckNum over 5000 ms and
     * maps each value to one of eight cells. With the default accelerate-decelerate interpolator,
     * the steps speed up and then slow. Example: a first draw with LuckNum 5 animates 1 to 29, and
     * 29 gives ((29 - 1) % 8) + 1 = 5, so the highlight stops on cell five and the next spin
     * starts from 5.
     */
    private void startAnim(int LuckNum) {
        // While a spin is in progress, the new LuckNum is dropped and the running spin keeps its
        // target.
        if (!mShouldStartNextTurn) {
            return;
        }
        setLuckNum(LuckNum);
        final ValueAnimator animator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 8 + mLuckNum).setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //animation.getAnimatedValue()获取当前属性值
                //模为8时，表示在一一个周期内，方格表示从一个方格到另一方格
                int i = ((int) animation.getAnimatedValue() - 1) % 8 + 1;
                //根据不同的i，相对应的去操作那一个控件
                switch (i) {
                    // Each case lights one cell with its select image and resets the other seven
                    // to their idle images. Cell four idles on ic_xiexie and switches to
                    // ic_unxie_xie only when it is lit.
                    case 1:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_select);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 2:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_select);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 3:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_lucky_three_select);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 4:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_unxie_xie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 5:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_lucky_three_select);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 6:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_select);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 7:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_select);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        break;
                    case 8:
                        ivJiangpinOne.setBackgroundResource(R.mipmap.ic_luckyone_unselect);
                        ivJiangpinTwo.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinThree.setBackgroundResource(R.mipmap.ic_luckythree_unselect);
                        ivJiangpinFour.setBackgroundResource(R.mipmap.ic_xiexie);
                        ivJiangpinFive.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSix.setBackgroundResource(R.mipmap.ic_luckytwo_unselect);
                        ivJiangpinSeven.setBackgroundResource(R.mipmap.ic_luckfour_unselect);
                        ivJiangpinEight.setBackgroundResource(R.mipmap.ic_luckytwo_select);
                        break;
                    // Reached only for an animated value of 0 or below: a start position of 0
                    // gives ((0 - 1) % 8) + 1 = 0 in Java, so that frame changes no image.
                    default:
                        break;
                }
                // Set on every frame rather than before start(), so the lock only takes hold once
                // the first frame has run.
                mShouldStartNextTurn = false;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Unlocks drawing and saves the stop value as the next spin's starting point.
                mShouldStartNextTurn = true;
                mStartLuckPosition = mLuckNum;
                // Only cell four (num 4, 12, ...) shows the no-prize dialog; every other result
                // shows the prize dialog, e.g. num 8 gives 8 % 8 = 0 and a prize.
                if (mLuckNum % 8 == 4) {
                    MyDiaLog.getInstens().showElevenNoUseDialog(LuckLotteryActivity.this, "谢谢惠顾");
                } else {
                    MyDiaLog.getInstens().showElevenHasPizeDialog(LuckLotteryActivity.this, "恭喜您，中奖了!");

                }
            }
        });
        animator.start();
    }


    public int getLuckNum() {
        return mLuckNum;
    }

    /**
     * Stores the target cell read by the animator's end value and by the end listener's dialog
     * choice and next start position.
     */
    public void setLuckNum(int luckNum) {
        mLuckNum = luckNum;
    }
}
