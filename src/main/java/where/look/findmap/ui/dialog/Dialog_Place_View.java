/*
 * Static helpers that build and show small centered dialogs for the friend list. Every dialog is
 * created through showCentered, which inflates the layout, sizes the window and shows it; the
 * caller then looks up views and wires the click handlers. Each option in the settings dialog
 * either opens another dialog (rename, track), calls DateCommectAPI (delete), starts navigation,
 * or hands the position back to the caller. nameDialog is shared by nickname and remark editing
 * and passes on only trimmed, non-empty text.
 */
package where.look.findmap.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.local.wiki.R;

import where.look.findmap.Listener.OnFollowBackInterface;
import where.look.findmap.Listener.OnFollowStateinterface;
import where.look.findmap.Listener.OnUpdateNameInterface;
import where.look.findmap.adapter.HistoricalTrackadapter;
import where.look.findmap.benn.FolloWfriendBeen;
import where.look.findmap.widget.DateCommectAPI;

/**
 * 好友列表里的对话框：修改自己的昵称、好友设置（备注、删除、历史轨迹、导航、安全地点）。
 */
public class Dialog_Place_View {

    /**
     * 修改自己的昵称
     */
    public static void updateMyselfname_dialog_view(Activity activity, OnUpdateNameInterface ouni) {
        // The field starts empty rather than holding the current nickname;
        // DateCommectAPI.update_user reports back through ouni.
        nameDialog(activity, "修改昵称", "", "名称不能为空", name -> DateCommectAPI.update_user(activity, name, ouni));
    }

    /**
     * 好友设置，每个选项都会先关闭本对话框
     *
     * @param position 好友在列表中的位置，回传给 ofbi / ofsi
     */
    public static void moreSetting_view(Activity activity, FolloWfriendBeen bean, OnFollowStateinterface ofsi,
                                        int position, OnFollowBackInterface ofbi) {
        Dialog dialog = showCentered(activity, R.layout.dialog_more_setting);
        TextView title = dialog.findViewById(R.id.more_title);
        title.setText(bean.getName());
        //修改备注
        dialog.findViewById(R.id.more_rename).setOnClickListener(v -> {
            dialog.dismiss();
            renameFriend(activity, bean, position, ofbi);
        });
        //删除好友
        dialog.findViewById(R.id.more_delete).setOnClickListener(v -> {
            dialog.dismiss();
            DateCommectAPI.DelFrient(activity, bean.getTel(), ofbi, position);
        });
        //历史轨迹
        dialog.findViewById(R.id.more_track).setOnClickListener(v -> {
            dialog.dismiss();
            historicalTrack_view(activity, bean.getTel());
        });
        //导航
        dialog.findViewById(R.id.more_navigation).setOnClickListener(v -> {
            dialog.dismiss();
            // x and y are passed as the stored strings, latitude first, then longitude.
            Dailog_navigationview.showNavigation(activity, bean.getLocation().getX(), bean.getLocation().getY());
        });
        //安全地点
        dialog.findViewById(R.id.more_place).setOnClickListener(v -> {
            dialog.dismiss();
            // Switching to the safe-place screen is left to the caller through ofsi.
            ofsi.JumpView(position);
        });
        dialog.findViewById(R.id.more_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 历史轨迹：列表在查询返回后填入
     *
     * @param tel 要查看的手机号（好友或自己）
     */
    public static void historicalTrack_view(Activity activity, String tel) {
        Dialog dialog = showCentered(activity, R.layout.dialog_track);
        RecyclerView recyclerView = dialog.findViewById(R.id.track_recycler);
        HistoricalTrackadapter adapter = new HistoricalTrackadapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // 空列表时的提示，查询返回前显示"加载中"
        TextView empty = new TextView(activity);
        empty.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        empty.setPadding(0, 60, 0, 60);
        empty.setTextColor(0xFF999999);
        empty.setText("加载中...");
        adapter.setEmptyView(empty);
        dialog.findViewById(R.id.track_close).setOnClickListener(v -> dialog.dismiss());
        // The callback may arrive off the main thread, so the UI updates are posted back to it.
        DateCommectAPI.getlocation(tel, list -> activity.runOnUiThread(() -> {
            // The text changes before the data is set, so an empty result shows the no-record
            // message instead of the loading one.
            empty.setText("暂无轨迹记录");
            adapter.setNewInstance(list);
        }));
    }

    /**
     * 修改好友备注
     */
    private static void renameFriend(Activity activity, FolloWfriendBeen bean, int position, OnFollowBackInterface ofbi) {
        // Fills in the current remark so the user can edit it instead of retyping it.
        nameDialog(activity, "修改备注", bean.getName(), "备注不能为空",
                name -> DateCommectAPI.updateFrient(activity, bean.getTel(), name, ofbi, position));
    }

    /**
     * 输入名字的对话框：为空时提示 emptyHint，否则交给 save 并关闭
     */
    private static void nameDialog(Activity activity, String title, String name, String emptyHint, Consumer<String> save) {
        Dialog dialog = showCentered(activity, R.layout.dialog_update_name);
        EditText name_et = dialog.findViewById(R.id.dialog_name_et);
        ((TextView) dialog.findViewById(R.id.dialog_name_title)).setText(title);
        name_et.setText(name);
        dialog.findViewById(R.id.dialog_name_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_name_confirm).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty; for example, "  " shows
            // emptyHint and keeps the dialog open.
            String input = name_et.getText().toString().trim();
            if (input.length() == 0) {
                ToastUtils.show(emptyHint);
                return;
            }
            // The dialog closes right after save is called, without waiting for the request's
            // result.
            save.accept(input);
            dialog.dismiss();
        });
    }

    /**
     * 按本包对话框的统一样式创建并显示一个居中、全宽、透明背景的对话框，视图通过 dialog.findViewById 取得。
     */
    static Dialog showCentered(Activity activity, @LayoutRes int layoutId) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View inflate = View.inflate(activity, layoutId, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        //显示
        dialog.show();
        // Returned already showing, so callers look up views and attach listeners on a visible
        // dialog.
        return dialog;
    }
}
