/*
 * Shows a shop's comments in a pull-to-refresh list, filtered by one of five categories.
 * setShopInfo must run after onCreateView, because it wires the refresh listener on the inflated
 * layout and starts the first fetch. initData requests one page for the current type and
 * page_number, fills the five category counters from the response, then replaces or extends
 * mCommentlist. It then posts message 0 so the handler creates or refreshes the adapter. Tapping a
 * counter changes type, restyles the counters and reloads from page 1.
 */
package com.ixdatec.hq_shops;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdatec.R;
import com.ixdatec.hq_shop2.bean.ShopInfo2;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.other.utils.ToastUtils;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.PullToRefreshLayout;
import com.ixdatec.utils.PullableListView_new;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;
import com.ixdatec.utils.volleyRequest.VolleyHelper;
import com.ixdatec.utils.volleyRequest.VolleyRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商店 商品评论
 */
public class Shop_Comments_Fragment extends BaseShopFragment implements
		View.OnClickListener {
	/**
	 * Inflated once and kept, so a recreated view hierarchy reuses the same layout; initView still
	 * runs on every onCreateView and looks the child views up again.
	 */
	private View root;
	private PullableListView_new pull_list;
	private PullToRefreshLayout pull;
	/**
	 * Backing list shared with the adapter; a refresh replaces the reference, while a load-more
	 * appends to it in place.
	 */
	private ArrayList<Shop_CommentsInfo> mCommentlist;
	private Shop_Comment_Adapter mCommentAdapter;
	private ShopInfo2 info;

	/**
	 * 评论种类： 0：全部评论 1：好评 2：中评 3：差评； 4：有图评论
	 */
	private int type = 0;
	/**
	 * 1-based page requested next; refresh and category changes reset it to 1, load-more raises
	 * it, and a failed load-more lowers it again.
	 */
	private int page_number = 1;

	/**
	 * Counter views kept in the same order as the type codes, so index i shows the count for type
	 * i and setCountBack can highlight by type.
	 */
	private ArrayList<TextView> tv_comment_counts;

	private boolean inItCount = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (root == null) {
			root = View
					.inflate(getActivity(), R.layout.fragment_shop_comments, null);
		}
		initView();
		return root;
	}

	private void initView() {
		mCommentlist = new ArrayList<Shop_CommentsInfo>();
		pull_list = (PullableListView_new) root.findViewById(R.id.pull_list);
		pull = (PullToRefreshLayout) root.findViewById(R.id.pull_view);

		tv_comment_counts = new ArrayList<TextView>();
		tv_comment_counts
				.add((TextView) root.findViewById(R.id.tv_all_comment));
		tv_comment_counts.add((TextView) root
				.findViewById(R.id.tv_good_comment));
		tv_comment_counts.add((TextView) root
				.findViewById(R.id.tv_medium_comment));
		tv_comment_counts.add((TextView) root
				.findViewById(R.id.tv_negative_comment));
		tv_comment_counts.add((TextView) root
				.findViewById(R.id.tv_havepic_comment));

		for (TextView view : tv_comment_counts) {
			view.setOnClickListener(this);
		}

	}

	@Override
	public void setShopInfo(ShopInfo2 info) {
		this.info = info;
		// Needs onCreateView to have run first, since pull stays null until initView looks it up.
		pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {// 刷新
				page_number = 1;
				initData(true);
				// refreshFinish runs as soon as the request is queued, before any response
				// arrives; the loading dialog is what stays up while the request is in flight.
				pull.refreshFinish(PullToRefreshLayout.SUCCEED);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				page_number++;
				initData(false);
				pull.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		});
		// The first load asks for page 1 and appends it to the empty list created in initView.
		initData(false);
	}

	/**
	 * Adapter work goes through message 0 on this handler, which binds to the looper of the thread
	 * that constructs the fragment; the adapter is built on the first handled message and
	 * afterwards only handed the current list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mCommentAdapter == null) {// 构建适配器
					mCommentAdapter = new Shop_Comment_Adapter(mCommentlist,
							getActivity());
					pull_list.setAdapter(mCommentAdapter);
				} else {
					// Passes the current reference, which matters after a refresh has replaced
					// mCommentlist with a new list object.
					mCommentAdapter.updateListView(mCommentlist);
				}
				break;
			default:
				break;
			}
		}
	};

	private void initData(final boolean isRefresh) {
		UIHelper.showDialogForLoading(getActivity(), "", true);
		// Cleared before each request and set again only when the response reports goNext as true.
		pull_list.isUP = false;
		// Cookies come from the stored cookie2 JSON string, which defaults to an empty object when
		// nothing is saved.
		Map<String, String> map = SerialUtils.toMap(MyApplication.preferences
				.getString("cookie2", "{}"));
		// Example: type 1 with page_number 3 asks for the third page of good comments for this
		// shop id.
		String URL_SHOP_COMMENTS = "https://api.shop.example//api/shop_comments.json?type="
				+ type
				+ "&shop_id="
				+ info.getShopId()
				+ "&page_number="
				+ page_number;
		System.out.println("URL_SHOP_COMMENTS:" + URL_SHOP_COMMENTS);
		VolleyHelper.getRequestWithCookie(MyApplication.mQueue,
				"comments_list", URL_SHOP_COMMENTS, map, new VolleyRequest() {

					@Override
					protected void onMyResponse(String result) {
						UIHelper.hideDialogForLoading();
						try {
							JSONObject jobj = new JSONObject(result);
							boolean success = jobj.getBoolean("success");
							// When success is false nothing is updated, so the list and counters
							// keep their previous contents.
							if (success) {
								if (jobj.has("goNext")) {
									boolean isNext = jobj.getBoolean("goNext");
									if (isNext) {
										pull_list.isUP = true;
									}
								}

								// Only the first element of the array holds the counts; each key
								// that is present rewrites its counter, and absent keys leave the
								// old text.
								if (jobj.has("ShopCommentsNumsAll")) {// 评论种类列表
									JSONObject jObject = jobj.getJSONArray(
											"ShopCommentsNumsAll")
											.getJSONObject(0);

									if (jObject.has("all")) {
										String all = jObject.getString("all");
										tv_comment_counts.get(0).setText(
												"全部\n(" + all + ")");
									}

									if (jObject.has("good")) {
										String good = jObject.getString("good");
										tv_comment_counts
												.get(1)
												.setText("好评\n(" + good + ")");
									}

									if (jObject.has("normal")) {
										String normal = jObject
												.getString("normal");
										tv_comment_counts.get(2).setText(
												"中评\n(" + normal + ")");
									}

									if (jObject.has("negative")) {
										String negative = jObject
												.getString("negative");
										tv_comment_counts.get(3).setText(
												"差评\n(" + negative + ")");
									}

									if (jObject.has("havepic")) {
										String havepic = jObject
												.getString("havepic");
										tv_comment_counts.get(4).setText(
												"有图\n(" + havepic + ")");
									}
								}

								if (jobj.has("ShopComments")) {// 评论内容列表
									JSONArray jsonArray = jobj
											.getJSONArray("ShopComments");

									ArrayList<Shop_CommentsInfo> commentList = new ArrayList<Shop_CommentsInfo>();
									for (int i = 0; i < jsonArray.length(); i++) {
										Shop_CommentsInfo comment = new Shop_CommentsInfo();
										JSONObject item = jsonArray
												.getJSONObject(i);
										comment.setNick_name(Tools
												.jsGetString(item, "nick_name"));
										comment.setContent(Tools.jsGetString(
												item, "content"));
										comment.setStar_count(Tools
												.jsGetString(item, "star_count"));
										comment.setIs_reply(Tools.jsGetString(
												item, "is_reply"));
										comment.setComment_time(Tools
												.jsGetString(item,
														"comment_time"));
										comment.setIcon_img_url(Tools
												.jsGetString(item,
														"icon_img_url"));
										comment.setShop_content(Tools
												.jsGetString(item,
														"shop_content"));
										comment.setImage1(Tools.jsGetString(
												item, "image1"));
										comment.setImage2(Tools.jsGetString(
												item, "image2"));
										comment.setImage3(Tools.jsGetString(
												item, "image3"));
										comment.setImage4(Tools.jsGetString(
												item, "image4"));

										commentList.add(comment);
									}

									// A refresh swaps in just the new page, so rows from another
									// category disappear; otherwise the page is appended after the
									// rows already loaded.
									if (isRefresh) {
										mCommentlist = commentList;
									} else {
										mCommentlist.addAll(commentList);
									}

								}

								// Sent even when the response has no ShopComments, so the adapter
								// is still created or refreshed.
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							// A malformed response is only logged; the list stays as it was.
							UIHelper.hideDialogForLoading();
							e.printStackTrace();
						}

					}

					@Override
					protected void onMyErrorResponse(VolleyError error) {
						UIHelper.hideDialogForLoading();
						// Undoes the increment made in onLoadMore: if page 3 fails, the counter
						// drops back to 2 and the next load-more asks for page 3 again.
						if (!isRefresh && page_number > 1) {
							page_number--;
						}
						try {
							// mCommentAdapter is still null if no response has been handled yet;
							// the catch absorbs that case.
							mCommentAdapter.updateListView(mCommentlist);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ToastUtils.showToast(getActivity(), "请求失败");
					}
				});
	}

	@Override
	public void onClick(View view) {

		// Each case stores the category code and reloads; tapping the already selected counter
		// also reloads page 1.
		switch (view.getId()) {
		case R.id.tv_all_comment:
			type = 0;
			setCountBack(type);
			break;

		case R.id.tv_good_comment:
			type = 1;
			setCountBack(type);
			break;

		case R.id.tv_medium_comment:
			type = 2;
			setCountBack(type);
			break;

		case R.id.tv_negative_comment:
			type = 3;
			setCountBack(type);
			break;

		case R.id.tv_havepic_comment:
			type = 4;
			setCountBack(type);
			break;

		}
	}

	/**
	 * 设置顶部计数TextView的背景
	 */
	public void setCountBack(int position) {
		// Highlights the counter whose index equals position and greys all the others, then
		// restarts at page 1 with a refresh so the new category replaces the old rows.
		for (int i = 0; i < tv_comment_counts.size(); i++) {
			TextView view = tv_comment_counts.get(i);
			if (position == i) {
				view.setTextColor(getResources().getColor(R.color.white));
				view.setBackgroundResource(R.drawable.yuanjiao_shop_back_blue);
			} else {
				view.setTextColor(getResources().getColor(R.color.new_back));
				view.setBackgroundResource(R.drawable.yuanjiao_shop_back_gray);
			}
		}

		page_number = 1;
		initData(true);
	}

}
