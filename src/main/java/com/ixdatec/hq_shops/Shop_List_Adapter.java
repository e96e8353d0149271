/*
 * Adapter that renders comment rows with a rating, avatar, nickname, time, text, up to four
 * attached images and an optional shop reply. getView reuses row views through a ViewHolder cached
 * in the view tag, then binds every field from the Shop_CommentsInfo at that position. Image paths
 * that contain "http" are loaded as given, and any other path gets the fixed server prefix.
 * Tapping an image collects the comment's non-empty images in slot order and opens
 * Show_Photo_Activity at the tapped image's index in that list.
 */
package com.ixdatec.hq_shops;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdatec.R;
import com.ixdatec.main.xiche.Show_Photo_Activity;
import com.ixdatec.utils.CircleImageView;
import com.ixdatec.utils.RatingBar;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.imagecycleview.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class Shop_List_Adapter extends BaseAdapter {

    /** 评论列表数据 */
    private List<Shop_CommentsInfo> services;

    /**
     * Used to inflate rows, load images and start the photo viewer activity.
     */
    private Context context;

    /**
     * Keeps the given list reference as is, so the caller and the adapter share one list.
     */
    public Shop_List_Adapter(final List<Shop_CommentsInfo> services, final Context context) {
        this.services = services;
        this.context = context;
    }

    /**
     * Replaces the backing reference and redraws; callers may pass the same list again after
     * changing its contents.
     */
    public void updateListView(final List<Shop_CommentsInfo> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    /**
     * One row per comment; services must be non-null before the list view asks for its count.
     */
    @Override    public int getCount() {
        return services.size();
    }

    @Override    public Object getItem(final int item) {
        return services.get(item);
    }

    /**
     * The row id is simply the position.
     */
    @Override    public long getItemId(final int id) {
        return id;
    }

    @Override    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh;
        // A new row inflates the layout and caches its child views in a ViewHolder stored as the
        // tag; recycled rows read the holder back, so the lookups run once per row view.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);

            vh.bar = (RatingBar) convertView.findViewById(R.id.bar);
            vh.view = (CircleImageView) convertView.findViewById(R.id.view);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.comment = (TextView) convertView.findViewById(R.id.comment);
            vh.image_all = (LinearLayout) convertView.findViewById(R.id.image_all); // 图片父布局
            vh.image1 = (ImageView) convertView.findViewById(R.id.image1);
            vh.image2 = (ImageView) convertView.findViewById(R.id.image2);
            vh.image3 = (ImageView) convertView.findViewById(R.id.image3);
            vh.image4 = (ImageView) convertView.findViewById(R.id.image4);

            vh.huifu_l = (LinearLayout) convertView.findViewById(R.id.huifu_l);
            vh.huifu = (TextView) convertView.findViewById(R.id.huifu);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every binding below overwrites what a recycled row showed before, which is why each
        // branch sets visibility explicitly.
        final Shop_CommentsInfo info = services.get(position);

        // With no images at all the whole strip is hidden; otherwise each slot is shown or made
        // invisible on its own.
        if (Tools.isEmpty(info.getImage1()) && Tools.isEmpty(info.getImage2())
                && Tools.isEmpty(info.getImage3()) && Tools.isEmpty(info.getImage4())) {
            vh.image_all.setVisibility(View.GONE);
        } else {
            vh.image_all.setVisibility(View.VISIBLE);
            if (!Tools.isEmpty(info.getImage1())) {
                vh.image1.setVisibility(View.VISIBLE);
                // contains is a substring test, so a path with http anywhere in it, https
                // included, is used unchanged; a path such as uploads/a.jpg gets the server
                // prefix.
                if (info.getImage1().contains("http")) {
                    ImageLoaderUtils.setNetWorkImageView(context, info.getImage1(), vh.image1, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                } else {
                    ImageLoaderUtils.setNetWorkImageView(context, "http://api.shop.example/" + info.getImage1(), vh.image1, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                }
                // Image1 is only shown when it is non-empty, so its handler adds it without a
                // check and it is always first in the viewer list, which gives position 0.
                vh.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final ArrayList<String> imgList = new ArrayList<String>();
                        if (info.getImage1().contains("http")) {
                            imgList.add(info.getImage1());
                        } else {
                            imgList.add("http://api.shop.example/" + info.getImage1());
                        }
                        // The remaining images are added in slot order and empty ones are skipped,
                        // so the viewer list holds only real images.
                        if (!Tools.isEmpty(info.getImage2())) {
                            if (info.getImage2().contains("http")) {
                                imgList.add(info.getImage2());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage2());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage3())) {
                            if (info.getImage3().contains("http")) {
                                imgList.add(info.getImage3());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage3());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage4())) {
                            if (info.getImage4().contains("http")) {
                                imgList.add(info.getImage4());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage4());
                            }
                        }
                        Intent intent = new Intent(context, Show_Photo_Activity.class);
                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("position", 0);
                        intent.putExtra("flag", "1");
                        context.startActivity(intent);
                    }
                });

            } else {
                // INVISIBLE keeps this slot's space in the strip, unlike GONE.
                vh.image1.setVisibility(View.INVISIBLE);
            }
            if (!Tools.isEmpty(info.getImage2())) {
                vh.image2.setVisibility(View.VISIBLE);
                if (info.getImage2().contains("http")) {
                    ImageLoaderUtils.setNetWorkImageView(context, info.getImage2(), vh.image2, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                } else {
                    ImageLoaderUtils.setNetWorkImageView(context, "http://api.shop.example/" + info.getImage2(), vh.image2, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                }
                // Image1 may be empty here, so every slot is checked before it is added.
                vh.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        final ArrayList<String> imgList = new ArrayList<String>();
                        if (!Tools.isEmpty(info.getImage1())) {
                            if (info.getImage1().contains("http")) {
                                imgList.add(info.getImage1());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage1());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage2())) {
                            if (info.getImage2().contains("http")) {
                                imgList.add(info.getImage2());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage2());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage3())) {
                            if (info.getImage3().contains("http")) {
                                imgList.add(info.getImage3());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage3());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage4())) {
                            if (info.getImage4().contains("http")) {
                                imgList.add(info.getImage4());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage4());
                            }
                        }
                        Intent intent = new Intent(context, Show_Photo_Activity.class);
                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("flag", "1");
                        // Index of image2 in the compacted list: 1 when image1 exists, otherwise 0
                        // because image2 comes first.
                        intent.putExtra("position", Tools.isEmpty(info.getImage1()) ? 0 : 1);
                        context.startActivity(intent);

                    }
                });
            } else {
                vh.image2.setVisibility(View.INVISIBLE);
            }

            if (!Tools.isEmpty(info.getImage3())) {
                vh.image3.setVisibility(View.VISIBLE);
                if (info.getImage3().contains("http")) {
                    ImageLoaderUtils.setNetWorkImageView(context, info.getImage3(), vh.image3, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                } else {
                    ImageLoaderUtils.setNetWorkImageView(context, "http://api.shop.example/" + info.getImage3(), vh.image3, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                }
                vh.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        final ArrayList<String> imgList = new ArrayList<String>();
                        if (!Tools.isEmpty(info.getImage1())) {
                            if (info.getImage1().contains("http")) {
                                imgList.add(info.getImage1());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage1());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage2())) {
                            if (info.getImage2().contains("http")) {
                                imgList.add(info.getImage2());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage2());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage3())) {
                            if (info.getImage3().contains("http")) {
                                imgList.add(info.getImage3());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage3());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage4())) {
                            if (info.getImage4().contains("http")) {
                                imgList.add(info.getImage4());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage4());
                            }
                        }
                        Intent intent = new Intent(context, Show_Photo_Activity.class);
                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("flag", "1");
                        // Counts the non-empty images before slot 3. Example: with image1 and
                        // image3 set and image2 empty, the list is [image1, image3] and the
                        // position is 1 + 0 = 1, the index of image3.
                        intent.putExtra("position", (Tools.isEmpty(info.getImage1()) ? 0 : 1) + (Tools.isEmpty(info.getImage2()) ? 0 : 1));
                        context.startActivity(intent);

                    }
                });
            } else {
                vh.image3.setVisibility(View.INVISIBLE);
            }
            if (!Tools.isEmpty(info.getImage4())) {
                vh.image4.setVisibility(View.VISIBLE);
                if (info.getImage4().contains("http")) {
                    ImageLoaderUtils.setNetWorkImageView(context, info.getImage4(), vh.image4, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                } else {
                    ImageLoaderUtils.setNetWorkImageView(context, "http://api.shop.example/" + info.getImage4(), vh.image4, R.drawable.no_photo_xiao, R.drawable.no_photo_xiao);
                }

                vh.image4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final ArrayList<String> imgList = new ArrayList<String>();
                        if (!Tools.isEmpty(info.getImage1())) {
                            if (info.getImage1().contains("http")) {
                                imgList.add(info.getImage1());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage1());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage2())) {
                            if (info.getImage2().contains("http")) {
                                imgList.add(info.getImage2());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage2());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage3())) {
                            if (info.getImage3().contains("http")) {
                                imgList.add(info.getImage3());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage3());
                            }
                        }
                        if (!Tools.isEmpty(info.getImage4())) {
                            if (info.getImage4().contains("http")) {
                                imgList.add(info.getImage4());
                            } else {
                                imgList.add("http://api.shop.example/" + info.getImage4());
                            }
                        }
                        Intent intent = new Intent(context, Show_Photo_Activity.class);
                        intent.putStringArrayListExtra("imgList", imgList);
                        intent.putExtra("flag", "1");
                        // Same counting for slot 4: with only image2 and image4 set, the list is
                        // [image2, image4] and the position is 0 + 1 + 0 = 1.
                        intent.putExtra("position", (Tools.isEmpty(info.getImage1()) ? 0 : 1) + (Tools.isEmpty(info.getImage2()) ? 0 : 1) + (Tools.isEmpty(info.getImage3()) ? 0 : 1));
                        context.startActivity(intent);
                    }
                });
            } else {
                vh.image4.setVisibility(View.INVISIBLE);
            }
        }

        String assessScore = info.getStar_count();
        // star_count must be text that Float.parseFloat accepts, such as 4 or 4.5; an empty or
        // non-numeric value throws NumberFormatException here.
        vh.bar.setStar(Float.parseFloat(assessScore));

        String nick_name = info.getNick_name();
        vh.nick_name.setText(nick_name);

        vh.time.setText(info.getComment_time());
        vh.comment.setText(info.getContent());

        // The avatar uses the same http test but loads through setImageLoader; an empty URL sets
        // the default drawable directly, so a recycled row drops its old avatar.
        if (!TextUtils.isEmpty(info.getIcon_img_url())) {
            if (info.getIcon_img_url().contains("http")) {
                ImageLoaderUtils.setImageLoader(context, info.getIcon_img_url(), vh.view, R.drawable.morentouxiang, R.drawable.morentouxiang);
            } else {
                ImageLoaderUtils.setImageLoader(context, "http://api.shop.example/" + info.getIcon_img_url(), vh.view, R.drawable.morentouxiang, R.drawable.morentouxiang);
            }

        } else {
            vh.view.setImageResource(R.drawable.morentouxiang);
        }

        vh.huifu_l.setVisibility(View.GONE);
        // A non-empty shop_content shows the reply block with a label in front; otherwise the
        // block is hidden so a recycled row loses an earlier reply.
        if (Tools.isEmpty(info.getShop_content())) {
            vh.huifu_l.setVisibility(View.GONE);
        } else {
            vh.huifu_l.setVisibility(View.VISIBLE);
            vh.huifu.setText("商家回复:" + info.getShop_content().toString());
        }

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; there is one instance per inflated
     * row view.
     */
    private static class ViewHolder {
        private RatingBar bar;
        private CircleImageView view;
        private TextView nick_name;
        private TextView time;
        private TextView comment;

        /**
         * Four fixed slots matching image1 to image4 of the comment.
         */
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;
        /**
         * Strip holding the four slots, hidden when a comment has no images.
         */
        private LinearLayout image_all;

        private TextView huifu;
        /**
         * Container for the shop reply, shown only when reply text exists.
         */
        private LinearLayout huifu_l;
    }

}
