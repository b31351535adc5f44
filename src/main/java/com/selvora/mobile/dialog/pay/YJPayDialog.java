/*
 * Payment dialog that shows the amount and discount from YJPayParams and lets the user pay by
 * WeChat, by Alipay or, when enabled, from a balance. setupView finds the views, sets the balance
 * label and the customer phone, then calls updateView, which copies amount, price, server id and
 * order id from mParams into fields. Tapping a channel row pays at once, while the pay button uses
 * payType, which the radio group updates as the checked button changes. startPay fills defaults,
 * checks that the payment app is installed (showing a popup if not) and sends the order through
 * actionListener. balancePay sends its own action with extra fields.
 */
package com.selvora.mobile.dialog.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.dialog.YJBaseDialog;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 支付页
 */
public class YJPayDialog extends YJBaseDialog implements View.OnClickListener {
    /**
     * Set by the constructor; decides whether the balance radio button is shown.
     */
    private boolean supportBalance;

    private static final String TAG = "YJPayDialog";

    private static final int WECHAT = 0;// 微信
    private static final int ALIPAY = 1;// 支付宝

    private static final int BALANCE=2;//余额支付
    private TextView tvGameMoney;
    private RelativeLayout layoutWechat;
    private RelativeLayout layoutAlipay;

    private TextView tvTitle; //标题

    private RadioButton wechatRb;
    private RadioButton alipayRb;
    private RadioButton balanceRb;
    private RadioGroup payGroup;

    private TextView tvWechatDiscount, tvAlipayDiscount;
    private TextView tvPhone;

    private Button payBtn;
    private ImageView ivClose;

    private YJPayParams mParams;
    private ViewGroup.LayoutParams mLayoutParams;

    private String serverId;
    private String orderid;
    /**
     * Starts as WeChat and keeps that value until the radio group reports another choice.
     */
    private int payType = WECHAT;
    /**
     * Filled from getPrice in updateView and sent as PAY_COUNT, while the amount shown on screen
     * comes from getPaidAmount.
     */
    private int payMoney; // 支付金额

    /**
     * Every constructor overwrites this field. getInstance returns null until a dialog is built.
     * The close handler checks it and the popup anchor goes through it.
     */
    private static YJPayDialog instance;

    /**
     * setBalance has to be called before setupView runs for the value to reach the label. A null
     * or empty value is shown as 0.
     */
    private String balance;

    public static YJPayDialog getInstance() {
        return instance;
    }

    public YJPayDialog(Activity activity, YJPayParams params,boolean support) {
        // The dialog style is looked up by name through ResLoader for this activity.
        super(activity, ResLoader.get(activity).style("yj_PayDialog_vivo"));
        instance = this;
        // The dialog wraps its content by default; setViewSize can replace these params.
        mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParams = params;
        supportBalance=support;
    }

    public YJPayDialog(Activity activity, YJPayParams params) {
        // The two-argument form turns balance payment off.
        this(activity, params,false);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().payLayout(null));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void setupView(View contentView) {
        tvTitle = (TextView) contentView.findViewById(loadId("yj_tv_dialog_title"));


        contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        //close button
        ivClose = (ImageView) getCloseButton(contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivClose.setOnClickListener(this);


        layoutWechat = (RelativeLayout) contentView
                .findViewById(loadId("gr_pay_gaore_layout_wechat"));
        layoutWechat.setOnClickListener(this);
        layoutAlipay = (RelativeLayout) contentView
                .findViewById(loadId("gr_pay_gaore_layout_alipay"));
        layoutAlipay.setOnClickListener(this);
        tvGameMoney = (TextView) contentView
                .findViewById(loadId("gr_pay_paymoney_gaore"));
        tvPhone = (TextView) contentView.findViewById(loadId("gr_pay_gaore_kf_phone"));

        tvWechatDiscount = (TextView) contentView.findViewById(loadId("gr_pay_gaore_layout_wechat_discount"));
        tvAlipayDiscount = (TextView) contentView.findViewById(loadId("gr_pay_gaore_layout_alipay_discount"));

        payGroup = (RadioGroup) contentView.findViewById(loadId("yj_pay_radio_group"));
        wechatRb = (RadioButton) contentView.findViewById(loadId("yj_pay_wechat_rb"));
        alipayRb = (RadioButton) contentView.findViewById(loadId("yj_pay_alipay_rb"));
        balanceRb=(RadioButton)contentView.findViewById(loadId("yj_pay_balance_rb"));
        // The balance button is optional in the layout. When it is present, it is shown only if
        // supportBalance is set, with text such as 余额(12.5元) for a balance of "12.5", or 余额(0元)
        // when the balance is empty.
        if(balanceRb!=null){
            if(supportBalance){
                balanceRb.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(balance)){
                    balance="0";
                }
                balanceRb.setText(String.format("余额(%s元)",balance));
            }else{
                balanceRb.setVisibility(View.GONE);
            }
        }

        payBtn = (Button) contentView.findViewById(loadId("gr_pay_gaore_pay_btn"));
        payBtn.setOnClickListener(this);

        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read again from the group and resolved in contentView. If the
                // result matches none of the three buttons, payType keeps its previous value.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) contentView.findViewById(radioButtonId);
                if (rb ==  wechatRb) {
                    payType = WECHAT;
                } else if (rb == alipayRb) {
                    payType = ALIPAY;
                } else if(rb == balanceRb){
                    payType=BALANCE;
                }
            }
        });

        // The customer phone is read from shared preferences under yj_customer_phonenum, and the
        // line is hidden when nothing is stored.
        final String phone = YJSharePreferences.getString(mContext,"yj_customer_phonenum");
        if(!TextUtils.isEmpty(phone)){
            tvPhone.setText("客服电话：" + phone);
        }else{
            tvPhone.setVisibility(View.GONE);
        }


        tvTitle.setText("支付中心");

        Log.i(TAG, "onCreate");

        // This runs after every view has been found, because updateView writes into those views.
        updateView();


        applyDialogCompat();
    }


    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }


    public void setPayParams(YJPayParams params) {
        mParams = params;
    }

    public void updateView() {
        // Does nothing when mParams is null, so the fields keep their earlier values.
        if (mParams != null) {
            tvGameMoney.setText(mParams.getPaidAmount() + "");
            payMoney = mParams.getPrice();
            serverId = mParams.getServerId() + "";
            orderid = mParams.getOrderID();

            // One discount text goes to both rows; a null or empty discount hides both.
            if(TextUtils.isEmpty(mParams.getDiscount())){
                tvWechatDiscount.setVisibility(View.GONE);
                tvAlipayDiscount.setVisibility(View.GONE);
            }else{
                tvWechatDiscount.setVisibility(View.VISIBLE);
                tvAlipayDiscount.setVisibility(View.VISIBLE);

                tvWechatDiscount.setText(mParams.getDiscount()+"");
                tvAlipayDiscount.setText(mParams.getDiscount()+"");
            }
            // A flag of 1 hides the row. Any other value leaves its visibility as it was, so a
            // later call with new params does not show the row again.
            if (mParams.getHideAlipay() == 1) {
                layoutAlipay.setVisibility(View.GONE);
            }
            if (mParams.getHideWx() == 1) {
                layoutWechat.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses only once a dialog has been built and stored in instance.
        if (v == ivClose) {
            if (instance != null){
                dismiss();
            }

        }
        // The WeChat and Alipay pay actions double as the channel passed to startPay.
        if (v == layoutWechat) {
            startPay(ActionCode.ACTION_PAY_WECHAT,"微信");
        }

        if (v == layoutAlipay) {
            startPay(ActionCode.ACTION_PAY_ALIPAY,"支付宝");
        }

        // Uses the choice tracked by the radio group; BALANCE goes to balancePay, which skips the
        // client check.
        if (v == payBtn) {
            if (payType == WECHAT) {
                startPay(ActionCode.ACTION_PAY_WECHAT,"微信");
            } else if (payType == ALIPAY) {
                startPay(ActionCode.ACTION_PAY_ALIPAY,"支付宝");
            } else if(payType==BALANCE){
                balancePay();
            }
        }
    }


    private boolean startPay(int payChannel,String payName) {
        // With no params, no payment is attempted and false is returned.
        if (mParams == null) {
            Log.i(TAG, "toPay WdToBuyInfo is null");
            return false;
        }
        // An empty server id becomes "1" and is written back into mParams, so later calls also see
        // it.
        if (TextUtils.isEmpty(mParams.getServerId())) {
            mParams.setServerId("1");
        }

        // Only a null description is replaced with 商品; an empty one is kept.
        if (mParams.getProductDesc() == null) { //商品描述
            mParams.setProductDesc("商品");
        }

        // Any channel other than Alipay is checked against the WeChat client.
        boolean checkClient;
        if(payChannel==ActionCode.ACTION_PAY_ALIPAY){
            checkClient= Utils.isAlipayClientAvailable(getActivity());
        }else{
            checkClient=Utils.isWeChatClientAvailable(getActivity());
        }

        // If the app is missing, a popup is shown and false is returned without calling the
        // listener.
        if (!checkClient) {
            //提示用户安装对应的支付客户端
            showInstallTip((Activity) mContext, String.format("您未安装%s，请安装后重试！",payName));
            return false;
        }

        if(actionListener!=null){
            // The server id comes from mParams after the default was applied. PAY_COUNT is the
            // decimal string of payMoney, so 600 becomes "600", and the order id is the one
            // captured by updateView.
            Bundle bundle=new Bundle();
            bundle.putString(ActionCode.Argument.SERVER_ID,mParams.getServerId());
            bundle.putString(ActionCode.Argument.PAY_COUNT,String.valueOf(payMoney));
            bundle.putString(ActionCode.Argument.ORDER,orderid);
            actionListener.handleAction(payChannel,this,bundle);
            return true;
        }

        // Returns false when no listener is attached.
        return false;
    }

    /**
     * ACTION_PAY_BALANCE adds the extension and role id, with no client check. It needs mParams to
     * be non-null.
     */
    private void balancePay(){
        if(actionListener!=null){
            Bundle bundle=new Bundle();
            // serverId here is the string captured by updateView, not the "1" default that
            // startPay writes into mParams.
            bundle.putString(ActionCode.Argument.SERVER_ID,serverId);
            bundle.putString(ActionCode.Argument.PAY_COUNT,String.valueOf(payMoney));
            bundle.putString(ActionCode.Argument.ORDER,orderid);
            bundle.putString(ActionCode.Argument.EXT,mParams.getExtension());
            bundle.putString(ActionCode.Argument.ROLE_ID,mParams.getRoleId());
            actionListener.handleAction(ActionCode.ACTION_PAY_BALANCE,this,bundle);
        }
    }

    /**
     * getLayoutParams returns whatever was set here last.
     */
    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }

    /**
     * Builds the install-tip popup from yj_pay_intercept: it has a transparent background, a touch
     * outside closes it, and its OK button dismisses it. It is shown centered over the decor view
     * of the dialog held in instance.
     */
    private void showInstallTip(Activity ctx, String msg) {
        // 实例化PopupWindow
        PopupWindow popupWindow = new PopupWindow(ctx);
        // 获取自定义布局文件的视图
        View popupView = ctx.getLayoutInflater().inflate(loadLayout("yj_pay_intercept"),null);

        popupWindow.setContentView(popupView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 设置窗体大小，宽高按屏幕比例计算
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            popupWindow.setWidth((int) (displayMetrics.heightPixels * 0.65));
            popupWindow.setHeight((int) (displayMetrics.heightPixels * 0.45));
        } else {
            popupWindow.setWidth((int) (displayMetrics.heightPixels * 0.35));
            popupWindow.setHeight((int) (displayMetrics.heightPixels * 0.25));
        }

        // 设置窗体点击外部后dismiss
        popupWindow.setOutsideTouchable(true);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0);
        // A ColorDrawable of 0 is fully transparent.
        popupWindow.setBackgroundDrawable(dw);
        // 设置文本内容
        TextView tvMsg = (TextView) popupView.findViewById(loadId("gr_pay_intercept_msg"));
        tvMsg.setText(msg);
        // 设置点击事件
        Button button = (Button) popupView.findViewById(loadId("gr_pay_intercept_ok"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 显示窗体
        popupWindow.showAtLocation(instance.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void close() {
        // close goes straight to the base class dismiss.
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();


    }

}
