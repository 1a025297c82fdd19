/*
 * Fetches the rank list for the current user when the dialog loads its data, then fills a vertical
 * layout with one numbered text row per entry under a title that shows the user's own rank. The
 * close button dismisses the dialog. onDestroyView clears listView, so a reply that comes in after
 * the view is gone is dropped.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.RankBean;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

/**
 * The rank list (ranklist): the user's own place and the users by money.
 */
public class RankDialog extends BaseDialogFragment {

    private TextView titleText;
    private LinearLayout listView;

    public static RankDialog newInstance() {
        return new RankDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_list;
    }

    @Override
    protected void initView(View contentView) {
        titleText = contentView.findViewById(R.id.dialog_text);
        listView = contentView.findViewById(R.id.dialog_list);
        titleText.setText("排行榜");
        contentView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void initData() {
        ApiClient.enqueue(ApiClient.service().getRankList(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())), new DataCallback<RankBean>() {
            @Override
            public void onSuccess(RankBean data, int code) {
                // A reply can arrive after onDestroyView has nulled listView or after the fragment
                // has detached. In either case the method returns early, so no rows are built for
                // a dead view.
                if (listView == null || getContext() == null || data == null) {
                    return;
                }
                titleText.setText("排行榜  我的排名：" + data.getMy_rank());
                // Old rows are removed before new ones are added, so a later reply replaces the
                // list instead of appending to it.
                listView.removeAllViews();
                if (data.getList() == null) {
                    return;
                }
                int place = 1;
                for (RankBean.RankItemBean item : data.getList()) {
                    TextView row = new TextView(getContext());
                    // place++ yields the value before the increment, so the first item reads "1.
                    // name  LvN  ¥money", the second starts with "2.", and so on.
                    row.setText(place++ + ". " + item.getUname() + "  Lv" + item.getUser_level() + "  ¥" + item.getMoney());
                    listView.addView(row);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }
}
