/*
 * Collects carpool sign-up details for the booking person and any extra adults or children, checks
 * them, and posts them as one JSON order. initView fills the form from intent extras, and onClick
 * adds or removes companion rows through popup lists while member counts heads against the seat
 * limit in sum. On submit, every row is read into a Children list, wrapped in an Adult_Children,
 * serialized with Jackson and sent by fetchData through Volley. A usable success reply goes
 * through the Handler to handleMessage, which opens the order detail screen. list_view and mViewNo
 * are static, so all instances share them until onDestroy resets them.
 */
package com.ixdatec.zixun.zjy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixdatec.R;
import com.ixdatec.common.SystemBarTintManager;
import com.ixdatec.entity.Adult_Children;
import com.ixdatec.entity.Children;
import com.ixdatec.entity.ZijiayouOrder;
import com.ixdatec.main.zl.UIHelper;
import com.ixdatec.mine.personalinfomation.BaseActivity;
import com.ixdatec.utils.MyApplication;
import com.ixdatec.utils.SerialUtils;
import com.ixdatec.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这是拼车报名信息界面
 */
public class Zjy_Pc_Activity extends BaseActivity implements OnClickListener, OnCheckedChangeListener, Callback {
	private ImageView backimage;                                //返回按钮
	private PopupWindow mPopupWindow;                           //弹出窗口
	private LinearLayout ll_useToAddView;                       //添加的人数布局 
	private TextView tv_addPerson;                              //添加成员布局
	private TextView tv_personNo;                               //需要成员布局
	private LinearLayout ll_needPerson;                         //总人数布局
	private Context mContext = null;
	/**
	 * Static, so one list is shared by every instance of this screen; initView replaces it and
	 * onDestroy empties it. Submit reads rows only from here, not from the layout.
	 */
	private static ArrayList<View> list_view;                   //添加的人数布局集合
	/**
	 * Becomes the view id of each added row and grows by one per row; deleting a row does not
	 * lower it, so ids keep rising until onDestroy sets it back to 0.
	 */
	private static int mViewNo = 0;                             //显示添加成员的id
	private CheckBox baoming_nan;                               //男的单选框
	private CheckBox baoming_nv;                                //女的单选框
	private EditText baoming_name;                              //拼车人的姓名
	private EditText baoming_shenfen;                           //拼车人的身份证输入框
	private EditText baoming_tel;                               //拼车人的电话输入框
	private TextView tv_submitInfo;                             //拼车服务信息提交
	
	/**
	 * Rebuilt on every submit, and the same list object is later handed to the detail screen, so
	 * it holds whatever the last submit gathered.
	 */
	private List<Children> childrens = new ArrayList<Children>();//参团人员信息实体
	/**
	 * 0 means every check passed; any failed check sets it to 1, and the order is sent only if it
	 * is still 0 after all checks.
	 */
	private int flag = 0;                                       //判断参数是否为空
	/**
	 * Starts at 1 for the booking person; each added row adds 1 and each deleted row takes 1 away,
	 * but it never drops below 1.
	 */
	private int member =1;                                      //最终填报的人数
	/**
	 * Read from the "seat" extra in initView and compared with member before a row may be added.
	 */
	private int sum = 0;                                        //最多可填报的人数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so the tinted status bar is set up only
		// on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4以上系统
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.orange_normal);
		}
		setContentView(R.layout.activity_zjy_pc);
		MyApplication.getInstance().getList_activity().add(this);   //把这个activity 添加到集合中管理
		mContext = this;
		// Must run after setContentView, because every findViewById in initView needs the inflated
		// layout.
		initView();
	}


	/**
	 * Sets or clears only the translucent-status bit: OR turns it on, AND with the complement
	 * turns it off, and other window flags stay as they were. setAttributes is needed for the
	 * change to take effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// A fresh list for each new screen, replacing the static one.
		list_view = new ArrayList<View>();
		tv_addPerson = (TextView) findViewById(R.id.tv_addPerson);
		tv_addPerson.setOnClickListener(this);

		tv_personNo = (TextView) findViewById(R.id.tv_personNo);
		ll_needPerson = (LinearLayout) findViewById(R.id.ll_needPerson);
		ll_needPerson.setOnClickListener(this);

		ll_useToAddView = (LinearLayout) findViewById(R.id.ll_useToAddView);

		baoming_nan = (CheckBox) findViewById(R.id.baoming_nan);
		baoming_nv = (CheckBox) findViewById(R.id.baoming_nv);
		baoming_nan.setOnClickListener(this);
		baoming_nv.setOnClickListener(this);

		baoming_name = (EditText) findViewById(R.id.baoming_name);
		baoming_shenfen = (EditText) findViewById(R.id.baoming_shenfen);
		baoming_tel = (EditText) findViewById(R.id.baoming_tel);

		tv_submitInfo = (TextView) findViewById(R.id.tv_submitInfo);
		tv_submitInfo.setOnClickListener(this);

		backimage = (ImageView) findViewById(R.id.backimage);
		backimage.setOnClickListener(this);

		// The "seat" extra must be a decimal integer string, or parseInt throws
		// NumberFormatException and the screen fails to open. For example, "4" gives sum 4, which
		// allows three companion rows.
		sum = Integer.parseInt(getIntent().getStringExtra("seat"));
		Log.i("renshu", sum+"总人数");

		// Shows the raw seat text and the per-person price together, e.g. "4  (50元/人)".
		tv_personNo.setText(getIntent().getStringExtra("seat")+"  ("+getIntent().getStringExtra("carpool_price")+"元/人)");
		// 判断车主名字是否为空
		if(!Tools.isEmpty(getIntent().getStringExtra("name"))){
			baoming_name.setText(getIntent().getStringExtra("name"));
		}else{
			baoming_name.setText("");
		}
		// Puts the cursor after the prefilled name so typing adds to its end.
		baoming_name.setSelection(baoming_name.getText().toString().length());
		// 车主性别
		if(getIntent().getStringExtra("gender").equals("男")){
			baoming_nan.setChecked(true);
			baoming_nv.setChecked(false);
		}else{
			baoming_nan.setChecked(false);
			baoming_nv.setChecked(true);
		}
		// 车主电话
		baoming_tel.setText(getIntent().getStringExtra("tel"));
	}

	/**
	 * Dispatches on view id. The two gender checkboxes are made to act as a radio pair by forcing
	 * one checked and the other unchecked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimage:
			finish();
			break;

		case R.id.baoming_nan:
			// A CheckBox toggles itself when tapped, so tapping the already-checked box would
			// clear it; setting both states again keeps exactly one of them checked.
			baoming_nan.setChecked(true);
			baoming_nv.setChecked(false);
			break;

		case R.id.baoming_nv:
			baoming_nv.setChecked(true);
			baoming_nan.setChecked(false);
			break;

		case R.id.tv_addPerson:
			// A row may be added only while sum > member. With sum 4 and member 3, one more row
			// makes member 4, and the next tap shows the toast instead.
			if(sum > member){
				// Position 0 adds an adult row, 1 adds a child row, and 2 ("取消") matches neither
				// branch, so it only closes the popup.
				final String[] persons = {"成人","儿童","取消"};
				// 创建视图
				View contentView = LayoutInflater.from(mContext).inflate(R.layout.choiceperson_number_item, null);
				// 创建popupwindow
				mPopupWindow = new PopupWindow(contentView,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
				// 获取当前视图中listView
				ListView listView = (ListView) contentView.findViewById(R.id.listview_person);

				// 通过适配器把数据源中的数据设置给listview——Item
				ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				// Each map holds one "person" entry, which the adapter binds to tv_number in the
				// item layout.
				for (int i = 0; i < persons.length; i++) {
					Map<String, Object> map = new ArrayMap<String, Object>();
					map.put("person", persons[i]);
					list.add(map);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, list, R.layout.layout_xuyaozuow_item,
						new String[]{"person"}, new int[]{R.id.tv_number});
				listView.setAdapter(simpleAdapter);
				// 监听ListView 每一条的点击事件
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The popup closes first for every choice, including cancel.
						mPopupWindow.dismiss();
						// 点击动态添加布局
						if (position == 0) {
							final View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_chengren_item, null);
							// Row id comes from mViewNo; the tag "cheng" marks an adult row and is
							// the value the submit loop filters on.
							mView.setId(mViewNo);
							mView.setTag("cheng");
							ll_useToAddView.addView(mView);

							ImageView shanchu = (ImageView) mView.findViewById(R.id.shanchu);
							shanchu.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Removes the row from both list_view, which submit reads, and
									// the container, which is what is shown, so the two stay in
									// step.
									list_view.remove(mView);
									ll_useToAddView.removeView(mView);
									// Keeps member at 1 or more, since the booking person is
									// always counted.
									if (member == 1) {
										member = 1;
									} else {
										member = member - 1;
									}
									Log.i("renshu", member + "");
								}
							});

							// These final locals hide the fields of the same names; they are the
							// row's own boxes, looked up inside mView and not in the main form.
							final CheckBox baoming_nan = (CheckBox) mView.findViewById(R.id.baoming_nan);
							final CheckBox baoming_nv = (CheckBox) mView.findViewById(R.id.baoming_nv);
							baoming_nan.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									baoming_nan.setChecked(true);
									baoming_nv.setChecked(false);
								}
							});

							baoming_nv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									baoming_nan.setChecked(false);
									baoming_nv.setChecked(true);
								}
							});

							// list_view keeps rows in the order they were added.
							list_view.add(mView);

							mViewNo++;
							member = member + 1;
							Log.i("renshu", member + "");


						} else if (position == 1) {
							// The child layout also gets a height selector; the tag "child" is
							// what the second submit loop matches.
							final View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_chile_item, null);
							mView.setId(mViewNo);
							mView.setTag("child");
							ll_useToAddView.addView(mView);

							ImageView shanchu = (ImageView) mView.findViewById(R.id.shanchu);
							shanchu.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									list_view.remove(mView);
									ll_useToAddView.removeView(mView);
									if (member == 1) {
										member = 1;
									} else {
										member = member - 1;
									}
									Log.i("renshu", member + "");
								}
							});

							final CheckBox baoming_nan = (CheckBox) mView.findViewById(R.id.baoming_nan);
							final CheckBox baoming_nv = (CheckBox) mView.findViewById(R.id.baoming_nv);
							baoming_nan.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									baoming_nan.setChecked(true);
									baoming_nv.setChecked(false);
								}
							});

							baoming_nv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									baoming_nan.setChecked(false);
									baoming_nv.setChecked(true);
								}
							});

							// Height picker for this child row; its popup is as wide as the
							// clicked row.
							final TextView tv_chile_shengao = (TextView) mView.findViewById(R.id.tv_chile_shengao);
							final RelativeLayout baoming_shengao = (RelativeLayout) mView.findViewById(R.id.baoming_shengao);
							baoming_shengao.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									final String[] choices = {"120cm以下","120cm以上"};
									View contentView = LayoutInflater.from(mContext).inflate(R.layout.choiceperson_number_item, null);
									// 创建popupwindow
									mPopupWindow = new PopupWindow(contentView, baoming_shengao.getWidth(), LayoutParams.WRAP_CONTENT, true);
									// 获取当前视图中listView
									ListView listView = (ListView) contentView.findViewById(R.id.listview_person);

									ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
									for (int i = 0; i < choices.length; i++) {
										Map<String, Object> map = new ArrayMap<String, Object>();
										map.put("choice", choices[i]);
										list.add(map);
									}
									SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, list, R.layout.layout_xuyaozuow_item, new String[]{"choice"}, new int[]{R.id.tv_number});
									listView.setAdapter(simpleAdapter);
									// 监听ListView 每一条的点击事件
									listView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// The chosen text is matched back to a height level at
											// submit by exact string comparison, so these strings
											// must equal the ones tested there.
											tv_chile_shengao.setText(choices[position]);
											mPopupWindow.dismiss();
										}
									});
									// Drops the picker 15 px below the height row.
									mPopupWindow.showAsDropDown(baoming_shengao, 0, 15);
								}
							});
							list_view.add(mView);

							mViewNo++;
							member = member + 1;
							Log.i("renshu", member + "");
						}
					}
				});
				// Shows the choice list at the bottom of the window that holds the tapped view.
				mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}else{
				Toast.makeText(this, "添加的人数大于座位数", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.tv_submitInfo:
			  // The submit body runs only when Tools.isFastClick returns false.
			  if(!Tools.isFastClick()){
				// Cleared so that submitting again does not add people to the previous attempt's
				// list.
				childrens.clear();  // 先清空
				flag = 0;           // 判断数据是否为空
				final Adult_Children list_person = new Adult_Children();
				final ObjectMapper mapper = new ObjectMapper();

				// 判断车主名字是否为空
				if (baoming_name.getText().toString().equals("")) {
					// Checks do not stop at the first failure; each failing field sets flag and
					// shows its own toast, so several toasts can queue up.
					flag = 1;
					Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
				}

				// 判断身份证是否为空
				if (baoming_shenfen.getText().toString().equals("")) {
					flag = 1;
					Toast.makeText(Zjy_Pc_Activity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!Tools.personIdValidation(baoming_shenfen.getText().toString())){
					flag = 1;
					Toast.makeText(this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
				}

				// 判断电话号码是否为空
				if (baoming_tel.getText().toString().equals("")) {
					flag = 1;
					Toast.makeText(Zjy_Pc_Activity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				}else if(!Tools.telValidation(baoming_tel.getText().toString())){
					flag = 1;
					Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
				}

				//车主参团人员
				Children children_chezhu = new Children();
				children_chezhu.setReal_name(baoming_name.getText().toString());
				children_chezhu.setNric(baoming_shenfen.getText().toString());
				children_chezhu.setMobile(baoming_tel.getText().toString());
				children_chezhu.setHeigh_level("0");
				if (baoming_nan.isChecked()) {
					children_chezhu.setGender("男");
				} else {
					children_chezhu.setGender("女");
				}
				children_chezhu.setIs_child("0");
				childrens.add(children_chezhu);

				//成人的添加信息
				for (int i = 0; i < list_view.size(); i++) {
					View myView = list_view.get(i);

					((EditText) myView.findViewById(R.id.baoming_name)).getText().toString();
					if (myView.getTag().equals("cheng")) {
						Children children = new Children();
						EditText e = (EditText) myView.findViewById(R.id.baoming_name);
						EditText f = (EditText) myView.findViewById(R.id.baoming_shenfen);
						EditText g = (EditText) myView.findViewById(R.id.baoming_tel);
						CheckBox h = (CheckBox) myView.findViewById(R.id.baoming_nan);
						CheckBox i1 = (CheckBox) myView.findViewById(R.id.baoming_nv);
						// Only the male box is read, so a row with neither box checked is sent as
						// "女".
						String m;
						if (h.isChecked()) {
							m = "男";
						} else {
							m = "女";
						}
						Log.i("获取人的信息", e.getText().toString());
						Log.i("获取人的信息", f.getText().toString());
						Log.i("获取人的信息", g.getText().toString());
						Log.i("获取人的信息", m);

						// 判断姓名是否为空
						if (e.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
						}
						// 判断身份证是否为空
						if (f.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
						} else if (!Tools.personIdValidation(f.getText().toString())) {
							flag = 1;
							Toast.makeText(this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
						}
						// 判断电话号码是否为空
						if (g.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
						} else if (!Tools.telValidation(g.getText().toString())) {
							flag = 1;
							Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
						}

						// Adults always get height level "0"; only children get "1" or "2".
						children.setHeigh_level("0");
						children.setReal_name(e.getText().toString());    // 姓名
						children.setNric(f.getText().toString());         // 身份证
						children.setMobile(g.getText().toString());       // 电话号码
						children.setGender(m);                            // 性别
						children.setIs_child("0");                        // 表明是否是儿童（1 代表是 ，0代表不是）

						childrens.add(children);
					}
				}

				//儿童的添加信息
				for (int i = 0; i < list_view.size(); i++) {
					View myView = list_view.get(i);

					((EditText) myView.findViewById(R.id.baoming_name)).getText().toString();
					if (myView.getTag().equals("child")) {
						Children children = new Children();
						EditText e = (EditText) myView.findViewById(R.id.baoming_name);       // 姓名
						EditText f = (EditText) myView.findViewById(R.id.baoming_shenfen);    // 身份证
						EditText g = (EditText) myView.findViewById(R.id.baoming_tel);        // 电话号码
						CheckBox h = (CheckBox) myView.findViewById(R.id.baoming_nan);        // 男
						CheckBox i1 = (CheckBox) myView.findViewById(R.id.baoming_nv);        // 女
						// Holds the text picked in the height popup, or the layout's initial text
						// if nothing was picked.
						TextView t = (TextView) myView.findViewById(R.id.tv_chile_shengao);   // 儿童身高
						String m;
						if (h.isChecked()) {
							m = "男";
						} else {
							m = "女";
						}
						Log.i("获取儿童的信息", e.getText().toString());
						Log.i("获取儿童的信息", f.getText().toString());
						Log.i("获取儿童的信息", g.getText().toString());
						Log.i("获取儿童的信息", t.getText().toString());
						Log.i("获取儿童的信息", m);

						// 判断姓名是否为空
						if (e.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
						}
						// 判断身份证是否为空
						if (f.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
						} else if (!Tools.personIdValidation(f.getText().toString())) {
							flag = 1;
							Toast.makeText(this, "身份证号码格式不正确", Toast.LENGTH_SHORT).show();
						}
						// 判断电话号码是否为空
						if (g.getText().toString().equals("")) {
							flag = 1;
							Toast.makeText(this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
						} else if (!Tools.telValidation(g.getText().toString())) {
							flag = 1;
							Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
						}

						// A child whose height was never chosen matches neither text below, and the
						// form is not submitted.
						children.setReal_name(e.getText().toString());  //姓名
						children.setNric(f.getText().toString());       //身份证号码
						children.setMobile(g.getText().toString());     //电话号码
						children.setGender(m);                          //性别
						// 身高120cm以下为1，120cm以上为2
						if (t.getText().toString().equals("120cm以下")) {
							children.setHeigh_level("1");
						} else if (t.getText().toString().equals("120cm以上")) {
							children.setHeigh_level("2");
						} else {
							flag = 1;
							Toast.makeText(this, "请选择儿童身高", Toast.LENGTH_SHORT).show();
						}
						children.setIs_child("1");            //表明是儿童
						childrens.add(children);
					}
				}

				// Only a fully valid form is serialized and sent; otherwise the toasts shown above
				// are the only result.
				if (flag == 0) { //数据不为空,就提交
					try {
						list_person.setGos_id(getIntent().getStringExtra("id"));    //自驾游或拼车 主表ID
						list_person.setType("1");   //表明为拼车创建订单
						list_person.setAccompanying_det(childrens);  //集合
						// Jackson turns the Adult_Children object into a JSON string, and
						// fetchData parses it back into a JSONObject for the request body.
						String accompanying_det = mapper.writeValueAsString(list_person);
						fetchData(accompanying_det);
					} catch (Exception e) {
						// A serialization failure is only printed, and no request is sent.
						e.printStackTrace();
					}
				}

			}
			break;
		}
	}

	/**
	 * Applies the same radio-pair rule by id, for any button that reports its check changes to
	 * this activity.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.baoming_nan:
			baoming_nan.setChecked(true);
			baoming_nv.setChecked(false);
			break;

		case R.id.baoming_nv:
			baoming_nv.setChecked(true);
			baoming_nan.setChecked(false);
			break;
		}
	}
	
	/**
	 * Resets the shared static state so the next screen starts with row id 0 and an empty row
	 * list, and closes any loading dialog still showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViewNo = 0;
		if(list_view!=null){
			list_view.clear();
		}
		UIHelper.hideDialogForLoading();
	}
	/**
	 * Built with this activity as its Callback, so sent messages reach handleMessage on the thread
	 * that created the activity.
	 */
	Handler handler = new Handler(this);
	/**
	 * Shows the loading dialog, parses the order JSON into the request body, and posts it with the
	 * stored cookies as a header.
	 */
	public void fetchData(String list_person) {
		// The dialog is hidden on the error callback, on a "success" of "false", when a success
		// reply cannot be read, and in handleMessage after a successful order.
		UIHelper.showDialogForLoading(this,"正在加载...",true);
		// Order creation endpoint; the parsed order JSON is posted here as the request body.
		String url = "https://api.carservice.example/api/gos_order.json";
		try {
			JSONObject jsonObject = new JSONObject(list_person);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						if (jsonObject.getString("success").equals("true")) {
							ZijiayouOrder order = new ZijiayouOrder();
							order.setOrder_id(jsonObject.getString("order_id"));
							order.setAllMoney(jsonObject.getString("allMoney"));
							order.setCoupon_id(jsonObject.getString("coupon_id"));    // 优惠券id
							order.setCoupon_amt(jsonObject.getString("couponsAmt"));  // 优惠券金额
							// Collects the "money" field of each element of the "money" array; any
							// element that cannot be read is skipped. For example,
							// [{"money":"100"},{}] gives ["100"].
							List<String> list = new ArrayList<String>();
							JSONArray array = jsonObject.getJSONArray("money");
							for (int i = 0; i < array.length(); i++) {
								try {
									list.add(array.getJSONObject(i).getString("money"));
								} catch (Exception e) {}
							}
							if (list.size() != 0 && list != null && order != null) {
								order.setMoney(list);
								// The order is passed to handleMessage with what = 1, the only
								// code that method handles.
								Message message = new Message();
								message.what = 1;
								message.obj = order;
								handler.sendMessage(message);
							} else {
								UIHelper.hideDialogForLoading();
								Toast.makeText(Zjy_Pc_Activity.this, "订单创建失败", Toast.LENGTH_SHORT).show();
							}
						} else if (jsonObject.getString("success").equals("false")) {
							UIHelper.hideDialogForLoading();
							// The server's "msg" text is shown as it is.
							String msg = jsonObject.getString("msg");
							Toast.makeText(Zjy_Pc_Activity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// Any missing key makes getString or getJSONArray throw JSONException,
						// which lands here and shows the order failure toast.
						e.printStackTrace();
						UIHelper.hideDialogForLoading();
						Toast.makeText(Zjy_Pc_Activity.this, "订单创建失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					UIHelper.hideDialogForLoading();
					Toast.makeText(Zjy_Pc_Activity.this, "请求网络失败", Toast.LENGTH_SHORT).show();
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Stored cookies are kept as a JSON map under "cookie2", and "{}" is the
					// fallback when none are stored.
					Map<String, String> cookies = SerialUtils.toMap(MyApplication.preferences.getString("cookie2", "{}"));
					Map<String, String> headers = new ArrayMap<String, String>();
					StringBuilder sb = new StringBuilder();
					String sp = "";
					// Joins entries as key=value with ";" and no space, e.g. a→1, b→2 gives
					// "a=1;b=2", in the map's iteration order; an empty map gives an empty Cookie
					// value.
					for (Map.Entry<String, String> entry : cookies.entrySet()) {
						sb.append(sp).append(entry.getKey() + "=" + entry.getValue());
						sp = ";";
					}
					headers.put("Cookie", sb.toString());
					return headers;
				}
			};
			// 10 s timeout and no retries, so the order request is sent only once.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 2.0f));

			// Sent through the queue held by MyApplication.
			MyApplication.mQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only what = 1: it closes the dialog and opens the order detail screen with the
	 * people list, the order and flag "1". Returning false lets Handler also run its own
	 * handleMessage, which does nothing in the base class.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				UIHelper.hideDialogForLoading();
				ZijiayouOrder order_info = (ZijiayouOrder) msg.obj;
				Intent intent = new Intent(this, Zijiayou_orderInfo_Activity.class);
				intent.putExtra("jihe", (Serializable) childrens);
				intent.putExtra("money", order_info);
				intent.putExtra("flag", "1");    // 1 代表是拼车
				startActivity(intent);
				break;
		}
		return false;
	}
}
