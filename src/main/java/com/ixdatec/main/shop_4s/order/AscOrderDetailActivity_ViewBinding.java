/*
 * Connects AscOrderDetailActivity's annotated fields to views found under a source view and
 * attaches its click handling. The constructor looks up each view by id, failing if the view is
 * missing or of the wrong class, and assigns it to the target. The back image, the cancel button
 * and the continue button each get a DebouncingOnClickListener that forwards to target.onClick.
 * These three views are also stored in this class so unbind can remove their listeners. unbind
 * nulls every target field, detaches the listeners and drops the target, so calling it a second
 * time throws.
 */
package com.ixdatec.main.shop_4s.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdatec.R;

public class AscOrderDetailActivity_ViewBinding<T extends AscOrderDetailActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Back-image view, kept only so unbind can clear its click listener. The next two fields do the
   * same for the cancel and continue buttons.
   */
  private View view2131755353;

  private View view2131755379;

  private View view2131755380;

  /**
   * Must run on the main thread because it touches views and their listeners; source is the root
   * searched for each id.
   */
  @UiThread
  public AscOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not under source. The description string names the field
    // and the method for that failure's message.
    view = Utils.findRequiredView(source, R.id.desc_backimage, "field 'descBackimage' and method 'onClick'");
    target.descBackimage = Utils.castView(view, R.id.desc_backimage, "field 'descBackimage'", ImageView.class);
    view2131755353 = view;
    // The debouncing listener drops quick repeat clicks before forwarding to onClick, which also
    // covers the cancel and continue buttons below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one call, so a view of another class fails
    // here instead of later in the activity.
    target.tvZhifutype = Utils.findRequiredViewAsType(source, R.id.tv_zhifutype, "field 'tvZhifutype'", TextView.class);
    target.srvOrderId = Utils.findRequiredViewAsType(source, R.id.srv_order_id, "field 'srvOrderId'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
    target.ivSnapProductName = Utils.findRequiredViewAsType(source, R.id.iv_snapProductName, "field 'ivSnapProductName'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvBuypeopel = Utils.findRequiredViewAsType(source, R.id.tv_buypeopel, "field 'tvBuypeopel'", TextView.class);
    target.tvYuPhone = Utils.findRequiredViewAsType(source, R.id.tv_yuPhone, "field 'tvYuPhone'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.allPay = Utils.findRequiredViewAsType(source, R.id.all_pay, "field 'allPay'", TextView.class);
    target.rMoney = Utils.findRequiredViewAsType(source, R.id.r_money, "field 'rMoney'", RelativeLayout.class);
    target.tvDingjin = Utils.findRequiredViewAsType(source, R.id.tv_dingjin, "field 'tvDingjin'", TextView.class);
    target.rDing = Utils.findRequiredViewAsType(source, R.id.r_ding, "field 'rDing'", RelativeLayout.class);
    target.tvWeikuan = Utils.findRequiredViewAsType(source, R.id.tv_weikuan, "field 'tvWeikuan'", TextView.class);
    target.rWei = Utils.findRequiredViewAsType(source, R.id.r_wei, "field 'rWei'", RelativeLayout.class);
    target.l = Utils.findRequiredViewAsType(source, R.id.l, "field 'l'", LinearLayout.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    target.rToatl = Utils.findRequiredViewAsType(source, R.id.r_toatl, "field 'rToatl'", RelativeLayout.class);
    target.tvDingkou = Utils.findRequiredViewAsType(source, R.id.tv_dingkou, "field 'tvDingkou'", TextView.class);
    target.rDiKou = Utils.findRequiredViewAsType(source, R.id.r_di_kou, "field 'rDiKou'", RelativeLayout.class);
    target.tvShijiPay = Utils.findRequiredViewAsType(source, R.id.tv_shiji_pay, "field 'tvShijiPay'", TextView.class);
    target.rWeiKuan = Utils.findRequiredViewAsType(source, R.id.r_wei_kuan, "field 'rWeiKuan'", RelativeLayout.class);
    target.lZong = Utils.findRequiredViewAsType(source, R.id.l_zong, "field 'lZong'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zhifu_quxiao, "field 'zhifuQuxiao' and method 'onClick'");
    target.zhifuQuxiao = Utils.castView(view, R.id.zhifu_quxiao, "field 'zhifuQuxiao'", Button.class);
    view2131755379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifu_jixu, "field 'zhifuJixu' and method 'onClick'");
    target.zhifuJixu = Utils.castView(view, R.id.zhifu_jixu, "field 'zhifuJixu'", Button.class);
    view2131755380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound before onCreate toggles its visibility, because ButterKnife.bind runs this constructor
    // right after setContentView.
    target.llZhifuBts = Utils.findRequiredViewAsType(source, R.id.ll_zhifu_bts, "field 'llZhifuBts'", LinearLayout.class);
  }

  /**
   * Releases every view reference so the activity no longer holds them after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.descBackimage = null;
    target.tvZhifutype = null;
    target.srvOrderId = null;
    target.orderTime = null;
    target.orderName = null;
    target.tvTitle = null;
    target.tvServicePrice = null;
    target.ivSnapProductName = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvBuypeopel = null;
    target.tvYuPhone = null;
    target.tvAdress = null;
    target.allPay = null;
    target.rMoney = null;
    target.tvDingjin = null;
    target.rDing = null;
    target.tvWeikuan = null;
    target.rWei = null;
    target.l = null;
    target.tvAllMoney = null;
    target.rToatl = null;
    target.tvDingkou = null;
    target.rDiKou = null;
    target.tvShijiPay = null;
    target.rWeiKuan = null;
    target.lZong = null;
    target.zhifuQuxiao = null;
    target.zhifuJixu = null;
    target.llZhifuBts = null;

    // Listeners are removed from the views stored here, because the target fields were already
    // nulled above.
    view2131755353.setOnClickListener(null);
    view2131755353 = null;
    view2131755379.setOnClickListener(null);
    view2131755379 = null;
    view2131755380.setOnClickListener(null);
    view2131755380 = null;

    // Cleared last, so any later call hits the IllegalStateException check at the top.
    this.target = null;
  }
}
