/*
 * Account screen whose rows each start a different flow: a dialog, the subscription page,
 * agreement text, app sharing, feedback, or a logout confirmation. initView looks up the eight
 * rows and passes them to setOnClickListener, so taps on them arrive in onClick. onClick picks the
 * action by comparing the tapped view with the stored fields. Confirming logout clears stored
 * preferences, opens the login screen and then writes the "onac" flag as false.
 */
package where.look.findmap.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import where.look.findmap.ui.activity.Activity_feedback;
import where.look.findmap.ui.activity.Activity_subscribe;
import where.look.findmap.ui.activity.login_activity;
import where.look.findmap.ui.dialog.AddFriends_Hiht;
import where.look.findmap.ui.dialog.Dialog_wechao_Uri;
import where.look.findmap.ui.dialog.ShareDialog;
import where.look.findmap.ui.dialog.Trial_dialog_view;
import where.look.findmap.widget.XPreferenceUtil;
import where.look.umeng.Platform;
import where.look.umeng.UmengShare;

public class AccountFragment extends MyFragment {

    /**
     * Assigned in initView and compared by reference in onClick, so they must be looked up before
     * any tap can be matched.
     */
    private LinearLayout rela_wechao_btn,sub_rela,Agreement_rela,Agreement_rela_2,share_app,feedback_rela,customer_rela;
    /**
     * A TextView, yet it is the row that triggers the logout dialog.
     */
    private TextView phone_rela;

    @Override
    protected int getLayoutId() {
        return R.layout.accountfragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rela_wechao_btn = findViewById(R.id.rela_wechao_btn);
        phone_rela = findViewById(R.id.phone_rela);
        sub_rela = findViewById(R.id.sub_rela);
        share_app = findViewById(R.id.share_app);
        Agreement_rela = findViewById(R.id.Agreement_rela);
        Agreement_rela_2 = findViewById(R.id.Agreement_rela_2);
        feedback_rela = findViewById(R.id.feedback_rela);
        customer_rela = findViewById(R.id.customer_rela);
        // All eight rows are registered here; a row left out of this call would never reach its
        // branch in onClick.
        setOnClickListener(rela_wechao_btn, phone_rela,sub_rela,share_app,Agreement_rela,Agreement_rela_2,feedback_rela,customer_rela);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Identity checks in a fixed order; the first match wins and a view matching none of them
        // does nothing.
        if (v == rela_wechao_btn){
            Dialog_wechao_Uri.show(getActivity());
        }else if (v == phone_rela){
            AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
            builder.setTitle("登录提示" ) ;
            builder.setMessage("是否退出登录?" ) ;
            // Not cancelable, so back or an outside tap will not close it; the user must press one
            // of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("确认" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Order: preferences are cleared, the login screen is started, and only then
                    // is "onac" written, so that write comes after the clear call.
                    XPreferenceUtil.Commitclear(getContext());
                    Intent intent = new Intent(getActivity(), login_activity.class);
                    startActivity(intent);
                    XPreferenceUtil.savePreference(getContext(),"onac",false);
                }
            });
            // The empty listener means Cancel only closes the dialog, since AlertDialog buttons
            // dismiss it by default.
            builder.setNegativeButton("取消" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }else if (v == sub_rela){
            Intent intent = new Intent(getActivity(), Activity_subscribe.class);
            // Type 2 is the same value the second price button in CouponFragment sends.
            intent.putExtra("type",2);
            startActivity(intent);
        }else if (v == Agreement_rela){
            // Both agreement rows use one dialog method and differ only in the title passed in:
            // terms of use here, privacy agreement below.
            AddFriends_Hiht.showAgreement(getActivity(),"使用条例");
        }else if (v == Agreement_rela_2){
            AddFriends_Hiht.showAgreement(getActivity(),"隐私协议");
        }else if (v == share_app){
            // Builds the share dialog with title, description, logo and link, then shows it; the
            // listener reports success, error or cancel as a toast.
            new ShareDialog.Builder(getActivity())
                    //分享的标题
                    .setShareTitle("位查查，守护家人就用它")
                    //分享的内容
                    .setShareDescription("超爽手机定位神器，一键查看，SOS报警")
                    //图片对象
                    .setShareLogo(R.mipmap.icon)
                    //分享链接
                    .setShareUrl("http://res.appshare.example/mimi/share2/index.html")
                    //分享监听
                    .setListener(new UmengShare.OnShareListener() {

                        @Override
                        public void onSucceed(Platform platform) {
                            ToastUtils.show("分享成功");
                        }

                        @Override
                        public void onError(Platform platform, Throwable t) {
                            ToastUtils.show("分享出错");
                        }

                        @Override
                        public void onCancel(Platform platform) {
                            ToastUtils.show("分享取消");
                        }
                    }).show();
        }else if (v == feedback_rela){
            // Uses the base fragment's startActivity(Class) helper and, unlike the subscription
            // row, passes no extras.
            startActivity(Activity_feedback.class);
        }else if (v == customer_rela){
            // The customer row opens Trial_dialog_view.showFail.
            Trial_dialog_view.showFail(getActivity());
        }
    }
}
