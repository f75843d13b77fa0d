/*
 * Lets the user type a place name, fetches input tips asynchronously after each edit, lists the
 * tips that carry coordinates, and returns the chosen place's coordinates to the caller with
 * result code 888. Each text change both toggles list visibility and starts a new tip query. The
 * reply callback compares its own query text with the current field to drop stale answers before
 * replacing the adapter data. The cancel button closes the screen without setting a result.
 */
package where.look.findmap.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.local.wiki.R;

import java.util.ArrayList;
import java.util.List;

import where.look.findmap.Base.MyActivity;
import where.look.findmap.widget.LogUtil;
import where.look.findmap.widget.Map.LocationBean;
import where.look.findmap.widget.Map.MapSearchCarAdapter;
import where.look.findmap.widget.SingleClick;

public class activity_search extends MyActivity {
        private EditText dialog_search_et;
        private TextView search_cancel_btn;
        private RecyclerView serach_recycl;
        private MapSearchCarAdapter searchCarAdapter;
        /**
         * Rebuilt from scratch on each accepted reply and then handed to the adapter.
         */
        private ArrayList<LocationBean> datas;

        @Override
        protected int getLayoutId() {
                return R.layout.search_activity;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
                dialog_search_et = findViewById(R.id.dialog_search_et);

                serach_recycl = findViewById(R.id.serach_recycl);
                search_cancel_btn = findViewById(R.id.search_cancel_btn);
                // Starts with no data; rows appear only once a tip reply is accepted.
                searchCarAdapter = new MapSearchCarAdapter(null);
                serach_recycl.setLayoutManager(new LinearLayoutManager(this));
                serach_recycl.setAdapter(searchCarAdapter);
                setOnClickListener(search_cancel_btn);


                dialog_search_et.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The list shows while the field holds text.
                                if (s.length() >= 1) {
                                        serach_recycl.setVisibility(View.VISIBLE);
                                } else {
                                        serach_recycl.setVisibility(View.GONE);
                                }


                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                // Every edit starts a query, including one that empties the field;
                                // there is no debounce, so several requests can be in flight at
                                // once.
                                textChangeSearch(dialog_search_et.getText().toString());
                        }
                });
                searchCarAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                // Clearing the field fires the watcher, which hides the list and
                                // starts a query for the empty text; finish() follows immediately
                                // after.
                                dialog_search_et.setText("");
                                LocationBean bean=(LocationBean) adapter.getData().get(position);
                                Intent intent=new Intent();
                                // Callers read the picked point from the extras under the keys
                                // latitude and longitude.
                                intent.putExtra("latitude",bean.latitude);
                                intent.putExtra("longitude",bean.longitude);
                                // 888 is the result code a caller has to match in its result
                                // handler.
                                setResult(888,intent);
                                finish();
                        }
                });
        }

        @Override
        protected void initData() {
                // Focus is taken at start so typing can begin without first tapping the field.
                dialog_search_et.setFocusable(true);
                dialog_search_et.setFocusableInTouchMode(true);
                dialog_search_et.requestFocus();
        }

        private void textChangeSearch(CharSequence text) {


                // Trimming makes "  park " and "park" the same query, and the stale check in the
                // callback trims the field the same way, so the two compare equal.
                String newText = text.toString().trim();
                LogUtil.e(newText);

                InputtipsQuery inputquery = new InputtipsQuery(newText, "");
                Inputtips inputTips = new Inputtips(getActivity(), inputquery);

                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                                LogUtil.e(String.valueOf(list) + rCode);
                                // On a failure code or a null list the previous results stay on
                                // screen.
                                // A late reply for an older text is dropped.
                                if (!newText.equals(dialog_search_et.getText().toString().trim())) return;
                                if (rCode == AMapException.CODE_AMAP_SUCCESS && list != null) {
                                        datas = new ArrayList<>();

                                        for (int j = 0; j < list.size(); j++) {
                                                LocationBean info = new LocationBean();
                                                Tip currTip = list.get(j);
                                                // A tip without a point (a category or a bus line)
                                                // cannot be picked as a place.
                                                if (currTip.getPoint() == null) continue;
                                                info.latitude = currTip.getPoint().getLatitude();
                                                info.longitude = currTip.getPoint().getLongitude();
                                                info.snippet = currTip.getName();
                                                // The tip's district goes into title and its name
                                                // into snippet, so the adapter has to read the
                                                // fields in that order.
                                                info.title = currTip.getDistrict();
                                                datas.add(info);
                                        }
                                        // A fresh list replaces the adapter data.
                                        searchCarAdapter.setNewInstance(datas);

                                }
                        }


                });
                // Returns at once; onGetInputtips runs later, possibly after newer queries have
                // already been started.
                inputTips.requestInputtipsAsyn();

        }

        @SingleClick
        @Override
        public void onClick(View v) {
                 if (v ==search_cancel_btn){
                         finish();

                 }

        }

        /**
         * Returns the opposite of the base class's default for this screen.
         */
        @Override
        public boolean isStatusBarEnabled() {
                return !super.isStatusBarEnabled();
        }
}
