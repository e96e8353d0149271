/*
 * Binds a list of MallOrderInfo entries to list rows, one row per entry. Each row is inflated from
 * order_shop2_item and filled with the product name, category, two prices, a fixed gift line, a
 * fixed icon and a name-and-quantity line. getView reuses recycled rows through a ViewHolder kept
 * in the view's tag, so each row looks up its child views only once.
 */
package com.ixdatec.mine.order.orderdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.mine.order.bean.MallOrderInfo;
import com.ixdatec.utils.Tools;

import java.util.ArrayList;

public class OrderDetail_Shop2Adapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference as passed in, not copied, so later changes to the caller's list only show
     * after the list view is told to refresh.
     */
    private ArrayList<MallOrderInfo> mData;

    public OrderDetail_Shop2Adapter(Context context, ArrayList<MallOrderInfo> data) {
        super();
        this.context = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // 获得数据在数据集中的位置
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // ViewHolder is cached in the tag. Otherwise the holder saved by the earlier inflate is
        // read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_shop2_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MallOrderInfo orderInfo = mData.get(position);


        vh.snapProductName.setText(orderInfo.getSnapProductName());
        vh.snapClassifyName.setText(orderInfo.getSnapClassifyName());
        vh.snapGift.setText("赠品:无");
        // Both amounts arrive as strings and are parsed to double before Tools.price_df formats
        // them. For example "12.5" is parsed, then formatted. A null or non-numeric string makes
        // parseDouble throw here.
        vh.productAmt.setText("¥ " + Tools.price_df.format(Double.parseDouble(orderInfo.getProductAmt())));
        vh.snapNewPrice.setText("¥ " + Tools.price_df.format(Double.parseDouble(orderInfo.getSnapNewPrice())));
        vh.iv_snapProductName.setImageResource(R.drawable.icon_shop_shang);
        // Name followed by the quantity, e.g. name "Tea" and quantity 2 give "Tea x2".
        vh.quantity.setText(orderInfo.getSnapProductName()
                + " x"
                + orderInfo.getQuantity());

        return convertView;
    }

    /**
     * Caches the seven child views of one row so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {

        TextView snapProductName, productAmt, quantity, snapNewPrice, snapClassifyName, snapGift;
        ImageView iv_snapProductName;

        ViewHolder(View view) {
            snapProductName = (TextView) view.findViewById(R.id.snapProductName);
            productAmt = (TextView) view.findViewById(R.id.productAmt);
            quantity = (TextView) view.findViewById(R.id.quantity);
            snapNewPrice = (TextView) view.findViewById(R.id.snapNewPrice);
            snapClassifyName = (TextView) view.findViewById(R.id.snapClassifyName);
            snapGift = (TextView) view.findViewById(R.id.snapGift);
            iv_snapProductName = (ImageView) view.findViewById(R.id.iv_snapProductName);
        }
    }


}
