/*
 * Screen with a single add-contacts row whose tap opens the contact hint dialog, gated by a stored
 * preference and by PayUtilsWeChat.Is. Activity results with request code 10102 are passed on to
 * LiaisonmanUtils.init.
 */
package where.look.findmap.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.local.wiki.R;

import where.look.findmap.ui.dialog.AddFriends_Hiht;
import where.look.findmap.widget.LiaisonmanUtils;
import where.look.findmap.widget.PayUtilsWeChat;
import where.look.findmap.widget.XPreferenceUtil;

public class AddFragment extends MyFragment {

    private LinearLayout add_contacts;

    @Override
    protected int getLayoutId() {
        return R.layout.addfragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        add_contacts = findViewById(R.id.add_contacts);
        setOnClickListener(add_contacts);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == add_contacts){
            // When the key is unset the default 1 applies, so the dialog opens directly. Any other
            // stored value shows it only if Is returns true; otherwise the tap does nothing.
            int add = (int) XPreferenceUtil.getPreference(getContext(), "cancel_page_add_username", 1);
            if (add == 1) {
                AddFriends_Hiht.LiaisonmanHiht(getActivity());
            } else {
                Boolean is = PayUtilsWeChat.Is(getActivity());
                if (is){
                    AddFriends_Hiht.LiaisonmanHiht(getActivity());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then only code 10102 is forwarded; every other request code is ignored
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10102){
            LiaisonmanUtils.init(getActivity(), requestCode, resultCode, data);
        }
    }
}
