/*
 * Shows a two-pane category browser: top-level category names on the left and, on the right, one
 * section per category containing a three-column grid of its sub-categories. After binding views
 * it builds both lists, installs row renderers and a scroll listener, and then requests the
 * category tree with a stored cookie. A successful response fills leftList and rightList in the
 * same order, so index i names the same category in both lists and in beanEntity.getData().
 * Tapping a left entry scrolls the right list to that section, and scrolling the right list moves
 * the left highlight. Tapping a grid entry or the search field opens SmartSearchActivity.
 */
package com.ixdatec.smartliving.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.smartliving.SmartSearchActivity;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.entity.LeftBean;
import com.ixdatec.smartliving.fragment.entity.SortBeanEntity;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.GsonUtil;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class SmartSortFragment extends Fragment {

    @BindView(R.id.seach_text)
    EditText seachText;
    @BindView(R.id.rl_main)
    RecyclerView leftRecycle;
    @BindView(R.id.rl_search)
    RecyclerView rightRecycle;
    Unbinder unbinder;
    /**
     * Index of the category currently highlighted, shared by the left-tap handler and the
     * right-list scroll listener.
     */
    int currentPosition = 0;
    /**
     * One LeftBean per top-level category; its select flag drives the highlight, and the handlers
     * keep exactly one entry selected.
     */
    List<LeftBean> leftList = new ArrayList<>();
    /**
     * Category names in the same order as leftList; a right row's position is also used as an
     * index into beanEntity.getData().
     */
    List<String> rightList = new ArrayList<>();
    /**
     * Second-level names collected across all categories in response order; detailsImgUrl and
     * secondClassifyListBeanArrayList collect the images and beans in the same flattened order.
     */
    List<String> detailsList = new ArrayList<>();
    List<String> detailsImgUrl = new ArrayList<>();
    List<SortBeanEntity.DataBean.SecondClassifyListBean> secondClassifyListBeanArrayList = new ArrayList<>();
    CommonRecyAdp leftAdapter;
    CommonRecyAdp rightAdapter;
    private View view;
    /**
     * Last successfully parsed response, null until one arrives; updateDetailsRecycle reads
     * sub-categories from it.
     */
    private SortBeanEntity beanEntity = null;


    /**
     * Returns a fragment with no arguments set.
     */
    public static SmartSortFragment newInstance(String param1) {

        SmartSortFragment fragment = new SmartSortFragment();
        return fragment;
    }

    /**
     * API 23 is required because initLisenter uses View.setOnScrollChangeListener, which was added
     * in that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_smart_sort, container, false);
        // Binding must come first, because every following call uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        // With focus disabled, a tap reaches onClick and opens the search screen instead of
        // starting text entry here.
        seachText.setFocusable(false);
        // The adapters created here must exist before initLisenter attaches callbacks to them, and
        // the request comes last so that rows arriving with data already have renderers.
        initRecycleViewInfo();
        initLisenter();
        getDataFromServer();
        return view;
    }

    private void getDataFromServer() {
        leftList.clear();
        rightList.clear();
        detailsList.clear();
        // The cookie saved under "cookie2" is converted into the header map sent with the request.
        Map<String, String> map = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", null));
        VolleyHelper.getSmartRequestWithCookie(MyApplication.mQueue, "smartindex", "  https://catalog.backend.example/api/classify", map, new VolleyRequest() {
            @Override
            protected void onMyResponse(String result) {
                try {
                    // The loading dialog is hidden on every outcome: success, a false success
                    // flag, a JSON error and a network error.
                    UIHelper.hideDialogForLoading();
                    JSONObject jresult = new JSONObject(result);
                    // getBoolean throws JSONException when the key is missing. When the flag is
                    // false, the lists stay cleared and empty lists are handed to the adapters
                    // below.
                    if (jresult.getBoolean("success")) {
                        SortBeanEntity sortBeanEntity = GsonUtil.fromJson(result, SortBeanEntity.class);
                        beanEntity = sortBeanEntity;
                        List<SortBeanEntity.DataBean> object2 = sortBeanEntity.getData();
                        for (int i = 0; i < object2.size(); i++) {
                            SortBeanEntity.DataBean bean = object2.get(i);
                            LeftBean leftBean = new LeftBean();
                            // The first category starts out selected to match the right list,
                            // which opens at its top.
                            if (i == 0)
                                leftBean.setSelect(true);
                            leftBean.setDes(bean.getClassifyName());
                            leftList.add(leftBean);
                            rightList.add(bean.getClassifyName());
                            List<SortBeanEntity.DataBean.SecondClassifyListBean> secondList = bean.getSecondClassifyList();
                            for (SortBeanEntity.DataBean.SecondClassifyListBean bean2 : secondList) {
                                secondClassifyListBeanArrayList.add(bean2);
                                detailsImgUrl.add(bean2.getClassifyImg());
                                detailsList.add(bean2.getClassifyName());
                            }
                        }
                    }
                    // The adapters are refreshed only after beanEntity is set, because right rows
                    // read their grids from it while binding.
                    leftAdapter.setData(leftList);
                    rightAdapter.setData(rightList);
                } catch (JSONException e) {
                    UIHelper.hideDialogForLoading();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onMyErrorResponse(VolleyError volleyError) {
                UIHelper.hideDialogForLoading();
            }
        });
    }

    /**
     * Both lists must use LinearLayoutManager, because the click and scroll handlers cast to it.
     */
    private void initRecycleViewInfo() {
        leftRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rightRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        leftAdapter = new CommonRecyAdp(getContext(), R.layout.item_sort_left, leftList);
        leftRecycle.setAdapter(leftAdapter);
        rightAdapter = new CommonRecyAdp(getContext(), R.layout.item_sort_right, rightList);
        rightRecycle.setAdapter(rightAdapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initLisenter() {

        // The left row renderer wires the tap handler and paints the selected or unselected style
        // on every bind.
        leftAdapter.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder h, final T t, final int position) {

                LinearLayout layout = (LinearLayout) h.getView(R.id.item_main_left_layout);
                TextView ivImg = (TextView) h.getView(R.id.item_main_left_type);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every flag and then setting one keeps a single selection. For
                        // example, tapping position 2 selects it and scrolls section 2 of the
                        // right list to the top with no offset.
                        setAllLeftList();
                        leftList.get(position).setSelect(true);
                        currentPosition = position;
                        ((LinearLayoutManager) rightRecycle.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                        leftAdapter.notifyDataSetChanged();
                    }
                });
                LeftBean leftBean = ((LeftBean) t);
                ivImg.setText(leftBean.getDes());
                if (leftList.get(position).isSelect()) {
                    layout.setBackgroundColor(Color.WHITE);
                    ivImg.setTextColor(getResources().getColor(R.color.yello));
                } else {
                    layout.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    ivImg.setTextColor(Color.DKGRAY);
                }
            }
        });
        // Each right row shows the category name and rebuilds its nested grid with a new adapter
        // on every bind.
        rightAdapter.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder holder, T t, int position) {
                holder.setText(R.id.item_main_right_type, ((String) t));
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_main_right_recycle);
                updateDetailsRecycle(recyclerView, position);
            }
        });
        rightRecycle.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                LinearLayoutManager rightLayoutManager =
                        ((LinearLayoutManager)rightRecycle.getLayoutManager());
                LinearLayoutManager leftLayoutManager =
                        ((LinearLayoutManager)leftRecycle.getLayoutManager());

                // The first visible right section is treated as the current category.
                currentPosition = rightLayoutManager.findFirstVisibleItemPosition();

                int leftFirst = leftLayoutManager.findFirstVisibleItemPosition();
                // Keeps the highlighted entry on screen. For example, if the left list shows rows
                // 0–7 and the current category is 10, the left list scrolls so that row 10 is at
                // its top.
                if(leftFirst > currentPosition){
                    leftLayoutManager.scrollToPositionWithOffset(currentPosition,0);
                }else{
                    int leftLast = leftLayoutManager.findLastVisibleItemPosition();
                    if (leftLast < currentPosition) {
                        leftLayoutManager.scrollToPositionWithOffset(currentPosition, 0);
                    }
                }
                // At the bottom of the right list, the last sections may be too short to reach the
                // top, so the last category is selected instead. For example, with 12 categories,
                // position 11 is selected.
                if(!rightRecycle.canScrollVertically(1)){
                    currentPosition = rightList.size()-1;
                    String  test = currentPosition+"-------";
                    Log.i("tag",test);
                }
                // Each scroll event resets all flags and selects currentPosition, then redraws the
                // left list.
                setAllLeftList();
                leftList.get(currentPosition).setSelect(true);
                leftAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setAllLeftList() {
        for (int i = 0; i < leftList.size(); i++) {
            leftList.get(i).setSelect(false);
        }
    }

    /**
     * Builds the sub-category grid for the category at position. It depends on beanEntity being
     * non-null, which holds because right rows exist only after a successful response.
     */
    public void updateDetailsRecycle(RecyclerView recyclerView, int position) {
        List<SortBeanEntity.DataBean.SecondClassifyListBean> detailsList = beanEntity.getData().get(position).getSecondClassifyList();
        CommonRecyAdp detailsAdapter = new CommonRecyAdp(getContext(), R.layout.item_main_details, detailsList);
        detailsAdapter.setCallBack(new CommonRecyAdp.CallBack() {
            @Override
            public <T> void convert(CommonViewHolder h, T t, final int position) {
                SortBeanEntity.DataBean.SecondClassifyListBean bean = ((SortBeanEntity.DataBean.SecondClassifyListBean) t);
                // Tapping the name opens the search screen with both name and uuid, while tapping
                // the image below passes only uuid.
                h.setText(R.id.tv_projectName, bean.getClassifyName(), new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View contentView) {
                        String uuid = bean.getUuid();
                        Intent intent = new Intent(getActivity(), SmartSearchActivity.class);
                        intent.putExtra("name", bean.getClassifyName());
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    }
                });
                String imagrUrl = bean.getClassifyImg();
                // Relative image paths get the file server base prepended. Values containing
                // "http" are left unchanged, as are empty ones; for example, "a/b.png" becomes the
                // base followed by "a/b.png".
                if (!TextUtils.isEmpty(imagrUrl) && !imagrUrl.contains("http"))
                    imagrUrl = "http://files.backend.example/" + imagrUrl;
                h.setImage(R.id.tv_projectImg, imagrUrl, new CommonViewHolder.OnClickListener() {
                    @Override
                    public void onClickListner(View contentView) {
                        String uuid = bean.getUuid();
                        Intent intent = new Intent(getActivity(), SmartSearchActivity.class);
                        intent.putExtra("uuid", uuid);
                        startActivity(intent);
                    }
                });
            }
        });
        // Sub-categories are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(detailsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields and the click listeners set during binding.
        unbinder.unbind();
    }

    /**
     * The search row and the search field both open SmartSearchActivity without extras.
     */
    @OnClick({R.id.lin_search, R.id.seach_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_search:
            case R.id.seach_text:
                startActivity(new Intent(getContext(), SmartSearchActivity.class));
                break;
        }
    }
}
