/*
 * Backs a shopping-cart list in which each row shows one Goods item, and row checkboxes, plus and
 * minus buttons and spec edits write back into the shared Goods list. After each change, initTishi
 * recomputes the selected total into the static GouwucheFragment.totalPrice, refreshes the price
 * and settle labels, and sets the select-all checkbox. The edit flag a, set through showBianji,
 * picks which of two row layouts getView shows. Tapping a row's spec text fetches shop details
 * over Volley with stored cookies and opens a bottom sheet where a classify and count can be
 * picked and written back into that Goods.
 */
package com.ixdatec.hq_shop2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.hq_shop2.bean.ShopInfo2;
import com.ixdatec.hq_shops.ClassifyAdapter;
import com.ixdatec.hq_shops.ClassifyInfo;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.oilcard.adapter.MyItemDecoration;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.BottomView;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.DownLoadImage;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.TextTools;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class GouWuCheAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, and replaced by updataList. Row handlers read it by position at click time, so each
     * click acts on whatever item sits at that index when it fires.
     */
    public List<Goods> mListData;
    private TextView mPriceAll;
    private TextView jiesuan;
    private TextView bianji;
    private CheckBox mCheckAll;
    /**
     * Count of chosen items among status-0 goods. initTishi resets and recounts it, so any change
     * made elsewhere only lasts until the next initTishi call.
     */
    public int mNumber = 0;
    // 1：编辑 0：非编辑
    public int a;
    private BottomView bottomView;
    private ShopInfo2 info;
    /**
     * Classify entries of the shop fetched last by updataShop, shared by all of that sheet's click
     * handlers.
     */
    private ArrayList<ClassifyInfo> list;
    /**
     * Index into list of the classify picked in the sheet; 100 stands for "nothing picked" and is
     * set each time a sheet is built.
     */
    private int list_index;

    /**
     * Runs initTishi at once, so the labels and select-all box match the list before any row is
     * drawn; the list and views must therefore be non-null here.
     */
    public GouWuCheAdapter(List<Goods> mListData, Context mContext, CheckBox mCheckAll, TextView mPriceAll, TextView bianji, TextView jiesuan ) {
        this.mListData = mListData;
        context = mContext;
        this.mCheckAll = mCheckAll;
        this.mPriceAll = mPriceAll;
        this.bianji = bianji;
        this.jiesuan = jiesuan;
        initTishi(mListData, mPriceAll, jiesuan);
    }


    /**
     * Counts goods with status 0 and sums money × geshu over the chosen ones. Example: two
     * status-0 goods, one chosen with money "12.5" and geshu 2, give a total of 25.0, the label
     * 结算(1), and select-all unchecked because 1 ≠ 2. Goods with any other status are left out of
     * both counts. Money must parse as a double or parseDouble throws.
     */
    private void initTishi(List<Goods> mListData, TextView mPriceAll, TextView jiesuan) {
        mNumber = 0;
        int count = 0;
        // Static field, so the fragment reads the same total this method writes.
        GouwucheFragment.totalPrice = 0;
        for (Goods good : mListData) {
            if (good.getStatus() == 0) {
                count ++;
                if (good.isChoose()) {
                    // 总价格
                    GouwucheFragment.totalPrice += Double.parseDouble(good.getMoney()) * good.getGeshu();
                    mNumber += 1;
                }
            }
        }
        double totalPrice = GouwucheFragment.totalPrice;
        mPriceAll.setText("¥" + Tools.price_df.format(totalPrice));
        jiesuan.setText("结算(" + mNumber + ")");
        // With an empty list, or one where every item has a nonzero status, both counts are 0 and
        // select-all ends up checked.
        if (mNumber == count) {
            mCheckAll.setChecked(true);
        } else {
            mCheckAll.setChecked(false);
        }
    }

    // 对适配器中的集合中的数据进行更新
    public void updataList(List<Goods> mListData) {
        // The adapter keeps the passed list itself; rows are redrawn, then the totals are
        // recomputed from the new list.
        this.mListData = mListData;
        notifyDataSetChanged(); // 刷新适配器的试图
        initTishi(mListData, mPriceAll, jiesuan);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: views are looked up once per inflated row and cached in its
        // tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gouwu_item, null);

            holder.mImgView = (ImageView) convertView
                    .findViewById(R.id.gouwu_img);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.gouwu_title);
            holder.mFenLei = (TextView) convertView
                    .findViewById(R.id.gouwu_fenlei);
            holder.mJiaQian = (TextView) convertView
                    .findViewById(R.id.gouwu_jiaqian);
            holder.mGeShu = (TextView) convertView
                    .findViewById(R.id.geshu);

            holder.mJia = (ImageView) convertView
                    .findViewById(R.id.gouwu_jia);

            holder.mJian = (ImageView) convertView
                    .findViewById(R.id.gouwu_jian);

            holder.mNum = (TextView) convertView
                    .findViewById(R.id.gouwu_num);

            holder.mXiugai = (RelativeLayout) convertView
                    .findViewById(R.id.gouwu_xiugai);

            holder.mWeiXiugai = (RelativeLayout) convertView
                    .findViewById(R.id.gouwu_weixiugai);

            holder.mNeirong = (TextView) convertView
                    .findViewById(R.id.gouwu_neirong);

            holder.mGouwu_cb = (CheckBox) convertView
                    .findViewById(R.id.gouwu_cb);
            // 过期
            holder.mGuoqiImg = (ImageView) convertView
                    .findViewById(R.id.gouwu_guoqi_img);
            holder.mGuoqi = (TextView) convertView
                    .findViewById(R.id.gouwu_guoqi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set both layouts, because a recycled row may still show the other mode.
        if (a == 1) {
            holder.mWeiXiugai.setVisibility(View.GONE);
            holder.mXiugai.setVisibility(View.VISIBLE);
        }
        if (a == 0) {
            holder.mWeiXiugai.setVisibility(View.VISIBLE);
            holder.mXiugai.setVisibility(View.GONE);
        }
        // A nonzero status hides the checkbox, the price and the count, and disables the plus,
        // minus and spec controls. The checked state set in either branch is replaced below by
        // goods.isChoose().
        int status = mListData.get(position).getStatus();
        if (status != 0) {// 说明相应条目状态过期，不可用状态
            holder.mGouwu_cb.setChecked(true);
            holder.mGouwu_cb.setVisibility(View.GONE);
            holder.mGuoqiImg.setVisibility(View.VISIBLE);
            holder.mGuoqi.setVisibility(View.VISIBLE);
            holder.mJia.setEnabled(false);
            holder.mJian.setEnabled(false);
            holder.mNeirong.setEnabled(false);
            holder.mJiaQian.setVisibility(View.GONE);
            holder.mGeShu.setVisibility(View.GONE);
        } else {// 说明相应条目状态是未过期，可用状态
            holder.mGouwu_cb.setChecked(false);
            holder.mGouwu_cb.setVisibility(View.VISIBLE);
            holder.mGuoqiImg.setVisibility(View.GONE);
            holder.mGuoqi.setVisibility(View.GONE);
            holder.mJia.setEnabled(true);
            holder.mJian.setEnabled(true);
            holder.mNeirong.setEnabled(true);
            holder.mJiaQian.setVisibility(View.VISIBLE);
            holder.mGeShu.setVisibility(View.VISIBLE);
        }
        Goods goods = mListData.get(position);

        // Fills title, price, counts, spec text and image from the item before the click handlers
        // are attached.
        bindListItem(holder, goods);

        if (goods != null) {
            if (goods.isChoose()) {
                holder.mGouwu_cb.setChecked(true);
            } else {
                holder.mGouwu_cb.setChecked(false);
            }
            // 将CheckBox的点击事件交给自定义内部类编写
            holder.mGouwu_cb
                    .setOnClickListener(new CheckBoxOnClick(position));
            // Final copy so the anonymous listeners below can update this row's count text.
            final ViewHolder itemHolder = holder;
            holder.mJia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the count from the item rather than the text. No upper limit is
                    // applied; the new count is shown at once and the totals are recomputed.
                    int num = mListData.get(position).getGeshu();
                    num += 1;
                    // 商品数目+1
                    itemHolder.mNum.setText("" + num);
                    mListData.get(position).setGeshu(num);
                    // 价格重新计算
                    initTishi(mListData, mPriceAll, jiesuan);
                }
            });

            holder.mJian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int num = mListData.get(position).getGeshu();

                    // The count never drops below 1; at 1 a toast is shown and nothing changes.
                    if (num == 1) {
                        Toast.makeText(context, "不能再减啦~", Toast.LENGTH_SHORT).show();
                    } else {
                        num -= 1;
                        // 商品数目-1
                        itemHolder.mNum.setText("" + num);
                        mListData.get(position).setGeshu(num);
                        // 价格重新计算
                        initTishi(mListData, mPriceAll, jiesuan);
                    }
                }
            });
            // 修改条目
            holder.mNeirong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the spec text opens the classify sheet for this item.
                    Goods good = mListData.get(position);
                    updataShop(good);
                }
            });
        }

        return convertView;
    }
    // 对条目中的控件进行更新操作
    private void bindListItem(ViewHolder holder, Goods goods) {
        holder.mTitle.setText(goods.getTitle());
        // For geshu 3, mGeShu shows X3 and mNum shows 3; the money string must parse as a double.
        holder.mJiaQian.setText("¥"+ Tools.price_df.format(Double.parseDouble(goods.getMoney())));
        holder.mGeShu.setText("X"+goods.getGeshu());
        holder.mGouwu_cb.setChecked(goods.isChoose());
        holder.mNum.setText(""+goods.getGeshu());
        holder.mNeirong.setText(goods.getNeirong());
        holder.mFenLei.setText(goods.getJianjie());
        // 加载网络图片
        String url = goods.getImg();
        // An image path without "http" is treated as relative and a fixed host is prefixed; getImg
        // must not be null. The image is requested at 200×200.
        if (!goods.getImg().contains("http")) {
            url = "http://api.shop.example/"+ goods.getImg();
        }
        ImageLoaderUtils.setMyImage(context, url, holder.mImgView, 200, 200);
    }
    /*
     * 自定义CheckBox 的监听事件
     */
    class CheckBoxOnClick implements View.OnClickListener {
        int postion;

        public CheckBoxOnClick(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            // The checkbox has already toggled when onClick runs, so isChecked is the new state.
            // The mNumber change below is overwritten by the recount in initTishi.
            if (((CheckBox) v).isChecked()) {
                mListData.get(postion).setChoose(true);
                mNumber += 1;
            } else {
                mNumber -= 1;
                mListData.get(postion).setChoose(false);
            }

            initTishi(mListData, mPriceAll, jiesuan);
        }
    }

    /**
     * Only stores the flag; rows show the new mode only after they are redrawn, e.g. through
     * notifyDataSetChanged.
     */
    public void showBianji(int m) {
        a = m;
    }

    public void getdata(String data) {

    }

    /**
     * Shows a loading dialog (the context is cast to Activity, so it must be one), requests the
     * shop's details for good's product id, and on success builds and shows a bottom sheet bound
     * to good.
     */
    private void updataShop(final Goods good) {
        UIHelper.showDialogForLoading(((Activity)context), "", true);
        // A new ShopInfo2 per call, so fields from an earlier shop are not carried over.
        info = new ShopInfo2();
        String url = "https://api.shop.example//api/shop/info.json?shopId="+good.getProduct_id();
        // Cookie map rebuilt from the JSON string stored under "cookie2", or from "{}" when none
        // is stored.
        Map<String, String> params = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
        System.out.println("URL_SHOP_DETAIL:"+url);
        VolleyHelper.getRequestWithCookie(MyApplication.mQueue, "shops_list", url, params, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                // The dialog is hidden before parsing; the JSONException path hides it again, so
                // every response path closes it.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:"+result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // When success is false, the server's msg is shown as a toast and no sheet
                    // opens.
                    if (jo.getBoolean("success")) {
                        info.setShopType(Tools.jsGetString(jo,"shopType"));
                        info.setMinPrice(Tools.jsGetString(jo,"minPrice"));
                        info.setMaxPrice(Tools.jsGetString(jo,"maxPrice"));
                        info.setBasePrice(Tools.jsGetString(jo,"basePrice"));
                        info.setBaseMaxPrice(Tools.jsGetString(jo,"baseMaxPrice"));
                        info.setFullName(Tools.jsGetString(jo,"fullName"));
                        info.setDescription(Tools.jsGetString(jo,"description"));
                        info.setShopId(Tools.jsGetString(jo,"shopId"));
                        info.setShopStatus(Tools.jsGetString(jo,"shopStatus"));

                        // list is a field. It is cleared first, so when shopClassify is absent
                        // the price fallback and the grid below find no classify.
                        list = null;
                        if (jo.has("shopClassify")) {
                            JSONArray array = jo.getJSONArray("shopClassify");
                            list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                ClassifyInfo classifyInfo = new ClassifyInfo();
                                JSONObject jsonObject = array.getJSONObject(i);
                                classifyInfo.setOldPrice(Tools.jsGetString(jsonObject,"oldPrice"));
                                classifyInfo.setClassifyImg(Tools.jsGetString(jsonObject,"classifyImg"));
                                classifyInfo.setIsPreferential(Tools.jsGetString(jsonObject,"isPreferential"));
                                classifyInfo.setNewPrice(Tools.jsGetString(jsonObject,"newPrice"));
                                classifyInfo.setClassifyId(Tools.jsGetString(jsonObject,"classifyId"));
                                classifyInfo.setClassifyName(Tools.jsGetString(jsonObject,"classifyName"));
                                list.add(classifyInfo);
                            }
                            info.setShopClassify(list);
                        }
                        // Non-empty listImgUrl1–5 values are collected first, then non-empty
                        // shopListImg1–5 values are appended to the same list object; empty keys
                        // are skipped.
                        if (jo.has("shopListImg")) {
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            JSONObject object = jo.getJSONObject("shopListImg");
                            if (!TextUtils.isEmpty(Tools.jsGetString(object,"listImgUrl1"))) {
                                stringArrayList.add(Tools.jsGetString(object, "listImgUrl1"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"listImgUrl2"))) {
                                stringArrayList.add(Tools.jsGetString(object, "listImgUrl2"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"listImgUrl3"))) {
                                stringArrayList.add(Tools.jsGetString(object, "listImgUrl3"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"listImgUrl4"))) {
                                stringArrayList.add(Tools.jsGetString(object, "listImgUrl4"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"listImgUrl5"))) {
                                stringArrayList.add(Tools.jsGetString(object, "listImgUrl5"));
                            }
                            info.setShopListImg(stringArrayList);
                            if (!TextUtils.isEmpty(Tools.jsGetString(object,"shopListImg1"))) {
                                stringArrayList.add(Tools.jsGetString(object, "shopListImg1"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"shopListImg2"))) {
                                stringArrayList.add(Tools.jsGetString(object, "shopListImg2"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"shopListImg3"))) {
                                stringArrayList.add(Tools.jsGetString(object, "shopListImg3"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"shopListImg4"))) {
                                stringArrayList.add(Tools.jsGetString(object, "shopListImg4"));
                            }if (!TextUtils.isEmpty(Tools.jsGetString(object,"shopListImg5"))) {
                                stringArrayList.add(Tools.jsGetString(object, "shopListImg5"));
                            }
                            info.setShopListImg(stringArrayList);
                        }
                        // Reset for every new sheet, so a pick from an earlier sheet cannot reach
                        // the confirm handler.
                        list_index = 100;
                        // A new sheet is built on each tap; the handlers below close over this
                        // sheet's views.
                        bottomView = new BottomView(context, R.style.BottomViewTheme, R.layout.classify_dialog);
                        bottomView.setAnimation(R.style.BottomAnim);
                        View view = bottomView.getView();
                        final TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                        final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                        // Price text choice: a range "¥ min—max" when both bounds are set and
                        // differ; else min alone; else the first classify's newPrice times the
                        // count already shown in tv_count, which must hold an integer; else blank.
                        if (!TextUtils.isEmpty(info.getMinPrice()) && !TextUtils.isEmpty(info.getMaxPrice()) && !info.getMinPrice().equals(info.getMaxPrice())) {
                            tv_price.setText("¥ "+ Tools.price_df.format(Double.parseDouble(info.getMinPrice()))+"—"+Tools.price_df.format(Double.parseDouble(info.getMaxPrice())));
                        }else if (!TextUtils.isEmpty(info.getMinPrice())) {
                            tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(info.getMinPrice())));
                        }else if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getNewPrice())) {
                            int count = Integer.parseInt(tv_count.getText().toString().trim());
                            tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(0).getNewPrice()) * count));
                        }else {
                            tv_price.setText("");
                        }
                        final ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
                        ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
                        // Minus: at count 2 the icon switches to icon_store_jian_hui just before
                        // the count becomes 1; at 1 it returns unchanged.
                        iv_jian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int count = Integer.parseInt(tv_count.getText().toString().trim());
                                if (count == 2) {
                                    iv_jian.setImageResource(R.drawable.icon_store_jian_hui);
                                }
                                if (count == 1) return;
                                tv_count.setText(""+(--count));
                                // The price updates only once a classify is picked, since index
                                // 100 is not below the size of any list shorter than 101 entries.
                                if (list != null && list_index < list.size()) {
                                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice()) * (count)));
                                }
                            }
                        });
                        // Plus: at count 1 it restores the icon_store_jian drawable before
                        // incrementing; no upper limit is applied.
                        iv_jia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int count = Integer.parseInt(tv_count.getText().toString().trim());
                                if (count == 1) {
                                    iv_jian.setImageResource(R.drawable.icon_store_jian);
                                }
                                tv_count.setText(""+(++count));
                                if (list != null && list_index < list.size()) {
                                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice()) * (count)));
                                }
                            }
                        });
                        TextView tv_gobuy = (TextView) view.findViewById(R.id.tv_gobuy);
                        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                        // The sheet's add button is reused as the confirm button, and the go-buy
                        // button is hidden.
                        tv_add.setText("确认");
                        tv_gobuy.setVisibility(View.GONE);
                        // Confirm writes the picked classify's id, name and newPrice, plus the
                        // sheet count, into this Goods and redraws the rows. The bottom total and
                        // the settle label are then recounted.
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing is written until a classify is picked; otherwise a toast
                                // asks for a choice.
                                if (list_index != 100) {
                                    ClassifyInfo classifyInfo = list.get(list_index);
                                    good.setClassify_id(classifyInfo.getClassifyId());
                                    good.setGeshu(Integer.parseInt(tv_count.getText().toString().trim()));
                                    good.setMoney(classifyInfo.getNewPrice());
                                    good.setNeirong(classifyInfo.getClassifyName());
                                    bottomView.dismissBottomView();
                                    // Rows are redrawn before the recount so the new spec, price
                                    // and count appear together.
                                    notifyDataSetChanged();
                                    initTishi(mListData, mPriceAll, jiesuan);
                                }else {
                                    ToastUtils.showToast(context, "请选择要修改的商品");
                                }
                            }
                        });
                        // Back closes the sheet and leaves good unchanged.
                        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
                        iv_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomView.dismissBottomView();
                            }
                        });

                        CircleImageView iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
                        // The icon, grid and item clicks are set up only when there is at least
                        // one classify, so with none list_index stays 100 and confirm always shows
                        // the toast. A relative icon path is prefixed with MyApplication.urlAPI.
                        if (list != null && list.size() > 0) {
                            String img = list.get(0).getClassifyImg();
                            if (!TextTools.isEmpty(img)) {
                                if (!img.contains("http")) {
                                    img = MyApplication.urlAPI + img;
                                }
                                new DownLoadImage(context, iv_icon).execute(new String[]{img});
                            }
                            RecyclerView recyclerView = ((RecyclerView) view.findViewById(R.id.rv));
                            // Two-column grid with 15 dp spacing, converted to pixels.
                            recyclerView.setLayoutManager(new GridLayoutManager(context,2));
                            recyclerView.addItemDecoration(new MyItemDecoration(DensityUtil.dip2px(15)));
                            ClassifyAdapter adapter = new ClassifyAdapter(context, list);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickLitener(new ClassifyAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Picking records the index and reprices. Example: newPrice
                                    // "8" with count 3 gives 24, formatted by price_df after "¥ ".
                                    list_index = position;
                                    int count = Integer.parseInt(tv_count.getText().toString().trim());
                                    tv_price.setText("¥ "+Tools.price_df.format(Double.parseDouble(list.get(list_index).getNewPrice()) * (count)));
                                }

                                @Override
                                public void onItemLongClick(View view, int position) {

                                }
                            });
                        }
                        // Shown only at the end of the success path, after every handler is
                        // attached.
                        bottomView.showBottomView(false);
                    } else {
                        ToastUtils.showToast(context, jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    // On malformed JSON, the stack trace is printed and no sheet opens.
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }
            @Override
            protected void onMyErrorResponse(VolleyError error) {
                // On a network error, the dialog closes and the error is printed; no message
                // reaches the user.
                UIHelper.hideDialogForLoading();
                System.out.println("URL_SHOP_DETAIL:"+error);
            }
        });
    }

}
