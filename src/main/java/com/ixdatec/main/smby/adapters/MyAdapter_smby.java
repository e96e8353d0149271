/*
 * Binds service-category rows in a RecyclerView, where each position's map supplies an image path,
 * a name and two description lines. fetchData requests one category's detail JSON with the stored
 * cookies. Unless the reply's msg is "notcar", it opens Smby_Detail_Activity with that JSON, the
 * car text read from the host screen and the shared spec_id. A parse failure offers a retry or
 * closing the screen. The context passed in must be an Activity, because the request callbacks
 * cast it to one.
 */
package com.ixdatec.main.smby.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.ixdatec.R;
import com.ixdatec.main.smby.Smby_Detail_Activity;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.utils.ErrorDialog;
import com.ixdatec.utils.ErrorInterface;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.volleyRequest.MemoryCache;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class MyAdapter_smby extends RecyclerView.Adapter {

    /**
     * Cast to Activity in fetchData's callbacks to start screens, find the host's tv_carmsg view
     * and show dialogs.
     */
    private Context context;
    private String[] items = {};
    private int[] icons = {};
    /**
     * The constructor replaces this with the caller's list without copying it, so later changes by
     * the caller appear after a notify call.
     */
    private ArrayList<Map<String, String>> list = new ArrayList<>();

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat
     * findViewById; the getters only expose them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView iv_category_img_url;
        private TextView tv_category_name;
        private TextView tv_service_category_desc1;
        private TextView tv_service_category_desc2;
        private TextView tv_ckxq;
        private CheckBox cb_choice;

        public MyViewHolder(View v) {
            super(v);
            this.view = v;
            iv_category_img_url = (ImageView) v.findViewById(R.id.iv_category_img_url);
            tv_category_name = (TextView) v.findViewById(R.id.tv_category_name);
            tv_service_category_desc1 = (TextView) v.findViewById(R.id.tv_service_category_desc1);
            tv_service_category_desc2 = (TextView) v.findViewById(R.id.tv_service_category_desc2);
            tv_ckxq = (TextView) v.findViewById(R.id.tv_ckxq);
            cb_choice = (CheckBox) v.findViewById(R.id.cb_choice);
        }

        public View getView() {
            return view;
        }

        public ImageView getIv_category_img_url() {
            return iv_category_img_url;
        }

        public TextView getTv_category_name() {
            return tv_category_name;
        }

        public TextView getTv_service_category_desc1() {
            return tv_service_category_desc1;
        }

        public TextView getTv_service_category_desc2() {
            return tv_service_category_desc2;
        }

        public TextView getTv_ckxq() {
            return tv_ckxq;
        }

        public CheckBox getCb_choice() {
            return cb_choice;
        }
    }

    public MyAdapter_smby(Context cot, ArrayList<Map<String, String>> list) {
        this.context = cot;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the root's layout_* attributes from the item layout,
        // so the row gets the layout manager's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smby_server_item2, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Each bind creates a new ImageLoader on the app queue. The error drawable serves as both
        // the placeholder and the failure image.
        ImageLoader mImageLoader = new ImageLoader(MyApplication.mQueue, new MemoryCache());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(myHolder.getIv_category_img_url(), R.drawable.error, R.drawable.error);
        // The stored path is appended to a fixed host; a missing "category_img_url" key appends
        // the text "null".
        mImageLoader.get("http://api.autoservice.example/" + list.get(position).get("category_img_url"), listener);
        myHolder.getTv_category_name().setText(list.get(position).get("category_name"));
        myHolder.getTv_service_category_desc1().setText(list.get(position).get("service_category_desc1"));
        myHolder.getTv_service_category_desc2().setText(list.get(position).get("service_category_desc2"));
        myHolder.getTv_ckxq().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Both callbacks hide the UIHelper loading dialog; the dialog is not opened here.
     */
    private void fetchData(final String service_category_id) {
        String url = "https://api.autoservice.example//api/sm/visitingservice_category.json?service_category_id=" + service_category_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UIHelper.hideDialogForLoading();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Any msg other than "notcar" opens the detail screen; with "notcar"
                            // the dialog closes and nothing else happens. A missing "msg" key or
                            // an unparseable reply lands in the catch.
                            if (!obj.getString("msg").equals("notcar")) {
                                Intent detailIntent = new Intent(((Activity) context), Smby_Detail_Activity.class);
                                // Reads the car description straight from the host Activity's
                                // tv_carmsg view, so the host layout must contain that id or this
                                // throws.
                                detailIntent.putExtra("car_msg", ((TextView) ((Activity) context).findViewById(R.id.tv_carmsg)).getText().toString());
                                detailIntent.putExtra("spec_id", (String) MyApplication.getInstance().getMap().get("spec_id"));
                                // The detail screen receives the unparsed response text.
                                detailIntent.putExtra("json", response);
                                ((Activity) context).startActivity(detailIntent);
                            }
                        } catch (Exception e) {
                            // Retry calls fetchData again with the same id, which sends a new
                            // request; finish closes the host Activity.
                            ErrorDialog.showErrorDialog(((Activity) context), new ErrorInterface() {
                                @Override
                                public void toLoadAgain() {
                                    fetchData(service_category_id);
                                }

                                @Override
                                public void toFinish() {
                                    ((Activity) context).finish();
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure, after the retries, only closes the loading dialog; no
                        // message is shown.
                        UIHelper.hideDialogForLoading();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the same cookie header as the order-detail request: entries from the
                // "cookie2" preference, joined as key=value with ";".
                Map<String, String> oldmaps = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
                ArrayMap<String, String> maps = new ArrayMap<>();
                StringBuilder sb = new StringBuilder();
                String aim = "";
                for (Map.Entry<String, String> stringStringEntry : oldmaps.entrySet()) {
                    sb.append(aim);
                    String key = stringStringEntry.getKey();
                    String value = stringStringEntry.getValue();
                    sb.append(key + "=" + value);
                    aim = ";";
                }
                maps.put("Cookie", sb.toString());
                return maps;
            }
        };
        // The request is tagged "adapter", so it can be cancelled by that tag.
        stringRequest.setTag("adapter");
        // Uses the same 10 s timeout, 3 retries and backoff multiplier of 2 as the order-detail
        // request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 3, 2.0f));
        MyApplication.mQueue.add(stringRequest);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
