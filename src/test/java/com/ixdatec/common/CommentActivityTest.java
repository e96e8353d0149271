package com.ixdatec.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.Start;
import com.ixdatec.mine.MineLogin;
import com.ixdatec.mine.order.EvaluationDetailActivity;
import com.ixdatec.mine.order.MyOrders;
import com.ixdatec.mine.order.ToBePay.OrderDetailActivity;
import com.ixdatec.testing.Backend;
import com.ixdatec.testing.Touch;
import com.ixdatec.utils.RatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From my orders, rate a finished order with stars, words and photos; then read the review back from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private static ImageItem photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        return item;
    }

    /** The finished car wash's detail, from my orders (the Mine tab's 全部订单). */
    private static OrderDetailActivity detail() throws Exception {
        return (OrderDetailActivity) MyOrders.detail(MyOrders.open(), "7201");
    }

    @Test
    public void ratesAnOrderWithPhotosAndReadsTheReview() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        // a car wash done and not yet reviewed, as the stand-in holds it
        JSONObject order = new JSONObject().put("srv_order_id", "7201").put("order_id", "7201").put("cust_id", "10001")
                .put("order_status", "2").put("order_result", "0").put("order_msg", "已完成").put("service_type", "xc").put("type", "xc")
                .put("store_name", "国贸洗车中心").put("order_amt", "25.00").put("pay_amt", "25.00").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2026-05-01 10:00:00").put("book_time", "2026-05-01 10:00:00").put("bookFee", "").put("details", new JSONArray());
        Backend.server().state.add("orders", order);

        OrderDetailActivity done = detail();
        assertEquals("待评价", ((TextView) done.findViewById(R.id.tv_zhifutype)).getText().toString());
        assertEquals("去评价", ((TextView) done.findViewById(R.id.tv_sure)).getText().toString());
        Touch.tap(done.findViewById(R.id.tv_sure));
        Intent rate = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(Comment_Activity.class.getName(), rate.getComponent().getClassName());
        Activity a = Start.launch(rate);
        Touch.tap(((RatingBar) a.findViewById(R.id.bar)).getChildAt(3));
        ((EditText) a.findViewById(R.id.et_comment)).setText("师傅很细心");
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo());
        picked.add(photo());
        RecyclerView photos = (RecyclerView) a.findViewById(R.id.recylerView);
        Touch.tap(photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        Touch.tap(a.findViewById(R.id.tv_commit));
        Backend.settle();

        assertEquals("4", order.getString("order_status"));
        JSONObject review = Backend.server().state.find("comments", "order_id", "7201");
        assertEquals("4", review.getString("star_count"));
        assertEquals("upload/comment/7201-2.jpg", review.getString("image2"));

        OrderDetailActivity reviewed = detail();
        assertEquals("查看评价", ((TextView) reviewed.findViewById(R.id.tv_sure)).getText().toString());
        Touch.tap(reviewed.findViewById(R.id.tv_sure));
        Intent read = Start.nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(EvaluationDetailActivity.class.getName(), read.getComponent().getClassName());
        Activity detail = Start.launch(read);
        assertEquals("师傅很细心", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rb)).getStar(), 0);
    }

    @Test
    public void readsAReviewThatCameWithoutStars() throws Exception {
        Backend.start();
        MineLogin.as("10001");
        // a reviewed car wash whose review the server answers with a null star count
        Backend.server().state.add("orders", new JSONObject().put("srv_order_id", "7201").put("order_id", "7201").put("cust_id", "10001")
                .put("order_status", "4").put("order_result", "0").put("order_msg", "已评价").put("service_type", "xc").put("type", "xc")
                .put("store_name", "国贸洗车中心").put("order_amt", "25.00").put("pay_amt", "25.00").put("coupon_cost", "0.00").put("point_cost", "0")
                .put("order_time", "2026-05-01 10:00:00").put("book_time", "2026-05-01 10:00:00").put("bookFee", "").put("details", new JSONArray()));
        Backend.server().state.add("comments", new JSONObject().put("order_id", "7201").put("cust_id", "10001").put("star_count", JSONObject.NULL)
                .put("content", "洗得干净").put("store_content", "").put("comment_time", "2026-05-02 10:00:00").put("nick_name", "").put("icon_img_url", ""));

        Touch.tap(detail().findViewById(R.id.tv_sure));
        Activity review = Start.launch(Start.nextStarted(RuntimeEnvironment.getApplication()));
        assertEquals("洗得干净", ((TextView) review.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(0f, ((RatingBar) review.findViewById(R.id.rb)).getStar(), 0);
    }
}
