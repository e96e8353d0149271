/*
 * Generic RecyclerView holder that finds child views by id each time it is asked and fills them.
 * It can set text, load an image through ImageLoaderUtils, and forward clicks to a one-method
 * OnClickListener. The stored Context is used only for image loading.
 */
package com.ixdatec.smartliving.fragment.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    View convertView;
    Context context;

    public CommonViewHolder(View itemView,Context context) {
        super(itemView);
        convertView=itemView;
        this.context=context;
    }


    public View getItemView(){
        return convertView;
    }

    /**
     * Looks the view up on every call instead of caching it. The id must name a TextView in this
     * item, because a different view type fails the cast and an id that is not found gives null.
     */
    public void setText(int viewId,String txt){

        TextView textView=(TextView)convertView.findViewById(viewId);
        textView.setText(txt);
    }

    /**
     * The listener is called without a null check when the text is clicked, so a non-null listener
     * must be passed. Each call replaces any click listener set earlier.
     */
    public void setText(int viewId,String text,final OnClickListener onClickListener) {

        TextView textView = (TextView) convertView.findViewById(viewId);
        textView.setText(text);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClickListner(view);
            }
        });
    }

    public void setImage(int viewId,String imageUrl,final OnClickListener onClickListener){

        ImageView imageView =(ImageView)convertView.findViewById(viewId);
        // Passes the same no_photo_xiao drawable for both trailing image arguments, so one
        // placeholder serves every fallback case.
        ImageLoaderUtils.setImageLoader(context,imageUrl,imageView,R.drawable.no_photo_xiao,R.drawable.no_photo_xiao);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClickListner(view);
            }
        });

    }

    /**
     * Returns whatever findViewById gives for the id, which is null when the item has no such
     * child.
     */
    public View getView(int viewId){
        View view =convertView.findViewById(viewId);
        return view;
    }

    /**
     * Callback for the click-forwarding setters. It receives the clicked view itself.
     */
    public interface OnClickListener{
        void onClickListner(View view);
    }


}
