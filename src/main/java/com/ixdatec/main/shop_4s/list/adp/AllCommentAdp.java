/*
 * Feeds a list of comment records into a list view. getView inflates a new row or reuses a
 * recycled one. It fills in the avatar, the phone text, the formatted date and the comment text,
 * then gives the row's nested RecyclerView a three-column grid of the comment's images. A relative
 * image path gets a fixed server prefix before loading, for avatars and grid images alike. The
 * list is held by reference and can be replaced through setAgreeEntityList; this class never calls
 * notifyDataSetChanged itself.
 */
package com.ixdatec.main.shop_4s.list.adp;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdatec.R;
import com.ixdatec.entity.AllCommentBean;
import com.ixdatec.smartliving.fragment.adp.CommonRecyAdp;
import com.ixdatec.smartliving.fragment.holder.CommonViewHolder;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.List;

public class AllCommentAdp extends BaseAdapter {
    private Context context;
    private List<AllCommentBean> agreeEntityList;
    /**
     * Holds only the nested adapter made by the most recent getView call, because every bound row
     * gets a new one.
     */
    private CommonRecyAdp adp;

    public AllCommentAdp(Context context, List<AllCommentBean> agreeEntityList) {
        this.context = context;
        this.agreeEntityList = agreeEntityList;
    }

    @Override
    public int getCount() {
        return agreeEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return agreeEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id follows the slot and not the comment when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AllCommentBean allCommentBean = agreeEntityList.get(i);
        ViewHolder holder;
        // The ViewHolder lives in the row's tag, so a recycled row skips inflation and the Butter
        // Knife lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_comment, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String picPath = allCommentBean.getIconUrl();
        // A path without "http" counts as relative and gets the server prefix; for example
        // "img/a.jpg" becomes the prefix followed by "img/a.jpg". An empty or null path is left
        // unchanged.
        if (!TextUtils.isEmpty(picPath) && !picPath.contains("http")) {
            picPath = "http://api.autoservice.example/" + picPath;
        }
        ImageLoaderUtils.setImageLoader(context, picPath + "", holder.ivHearer, R.drawable.ic_out_touxiang, R.drawable.ic_out_touxiang);
        holder.tvUsename.setText("" + allCommentBean.getTel());
        holder.tvDate.setText("" + Tools.parseDate9(Long.valueOf(allCommentBean.getCreateTime())));
        holder.tvGoodComment.setText("" + allCommentBean.getContent());

        List<String> stringList = allCommentBean.getImgArr();
        //设置图片item填充
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recycle.setLayoutManager(gridLayoutManager);
        adp = new CommonRecyAdp(context, R.layout.item_comment_child, stringList);
        holder.recycle.setAdapter(adp);

        // The callback fills each grid cell's iv_head image. It casts the model to String because
        // the adapter was given the comment's list of image strings.
        adp.setCallBack(new CommonRecyAdp.CallBack() {

            @Override
            public <T> void convert(CommonViewHolder holder, T model, int position) {
                String picPath = (String) model;
                // The same relative-path prefixing as the avatar, with no_photo_da as the
                // placeholder and the error image.
                if (!TextUtils.isEmpty(picPath) && !picPath.contains("http")) {
                    picPath = "http://api.autoservice.example/" + picPath;
                }
                ImageView head = (ImageView) holder.getView(R.id.iv_head);
                ImageLoaderUtils.setImageLoader(context, picPath, head, R.drawable.no_photo_da, R.drawable.no_photo_da);
            }
        });
        return view;
    }

    public List<AllCommentBean> getAgreeEntityList() {
        return agreeEntityList;
    }

    public void setAgreeEntityList(List<AllCommentBean> agreeEntityList) {
        this.agreeEntityList = agreeEntityList;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through
     * AllCommentAdp$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_hearer)
        CircleImageView ivHearer;
        @BindView(R.id.tv_usename)
        TextView tvUsename;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_good_comment)
        TextView tvGoodComment;
        @BindView(R.id.recycle)
        RecyclerView recycle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
