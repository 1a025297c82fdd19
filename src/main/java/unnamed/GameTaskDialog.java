/*
 * Shows the daily task list and acts on a task's button. initData calls refreshTasks, whose reply
 * feeds showTasks, which builds one row per task and stores each task bean on its button as the
 * tag. onClick reads that tag back and picks one of three paths by status: a toast for a taken
 * reward, takeReward for a finished task, or closing the dialog and calling route for an
 * unfinished one. A taken reward reloads the list through refreshTasks and tells the listener.
 * listView is the shared state: it is set in initView and cleared in onDestroyView, and each load
 * checks it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateto.base.BaseDialogFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.GameTaskBean;
import com.quateto.shenguanji.bean.TaskDoneBean;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;

/**
 * The daily tasks (taskList). A finished task's reward is taken here (taskred); an unfinished
 * one closes the dialog and is routed to the listener by its type.
 */
public class GameTaskDialog extends BaseDialogFragment implements View.OnClickListener {

    /** Task types (GameTaskBean.TaskBean.type). */
    public static final int TYPE_SIGN = 1;
    public static final int TYPE_LEVEL = 2;
    public static final int TYPE_LOTTERY = 3;
    public static final int TYPE_DOWNLOAD = 4;

    /** Task status: 0 not done, 1 done with the reward waiting, 2 reward taken. */
    private static final int STATUS_DONE = 1;
    private static final int STATUS_TAKEN = 2;

    private GameTaskListener listener;
    private LinearLayout listView;

    public static GameTaskDialog newInstance() {
        return new GameTaskDialog();
    }

    public void setListener(GameTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_list;
    }

    @Override
    protected void initView(View contentView) {
        ((TextView) contentView.findViewById(R.id.dialog_text)).setText("每日任务");
        listView = contentView.findViewById(R.id.dialog_list);
        contentView.findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshTasks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list here is what lets refreshTasks, and any reply still on its way, see
        // that the dialog's view is gone.
        listView = null;
    }

    /** Reloads the task list; does nothing while the dialog is not showing. */
    public void refreshTasks() {
        if (listView == null) {
            return;
        }
        ApiClient.enqueue(ApiClient.service().getTaskList(ApiClient.header(),
                ApiClient.form("user_id", UserInfoHolder.getInstance().getUserId())), new DataCallback<GameTaskBean>() {
            @Override
            public void onSuccess(GameTaskBean data, int code) {
                // The reply can come after onDestroyView, so listView is checked again here and
                // not only when the request was sent.
                if (listView != null && data != null && data.getList() != null) {
                    showTasks(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
            }
        });
    }

    private void showTasks(GameTaskBean data) {
        // Old rows are removed first, so a reload after taking a reward replaces the list instead
        // of adding to it.
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(listView.getContext());
        for (GameTaskBean.TaskBean task : data.getList()) {
            View row = inflater.inflate(R.layout.item_game_task, listView, false);
            ((TextView) row.findViewById(R.id.task_title)).setText(task.getTitle() + " (" + task.getDone_num()
                    + "/" + task.getNum() + ")  +" + task.getRed() + "元");
            TextView button = row.findViewById(R.id.task_btn);
            // Status 2 shows "已领取" and 1 shows "领取". Any other status, including 0, shows "去完成".
            button.setText(task.getStatus() == STATUS_TAKEN ? "已领取" : task.getStatus() == STATUS_DONE ? "领取" : "去完成");
            // onClick finds its task through this tag, so the status it acts on is the one from
            // the last load.
            button.setTag(task);
            button.setOnClickListener(this);
            listView.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        // Any click other than on the close button comes from a task button, whose tag showTasks
        // set.
        GameTaskBean.TaskBean task = (GameTaskBean.TaskBean) v.getTag();
        if (task.getStatus() == STATUS_TAKEN) {
            ToastUtils.show("奖励已领取");
        } else if (task.getStatus() == STATUS_DONE) {
            takeReward(task.getId());
        } else {
            // An unfinished task always closes the dialog, even when no listener is set and route
            // does nothing.
            dismissAllowingStateLoss();
            route(task);
        }
    }

    private void route(GameTaskBean.TaskBean task) {
        if (listener == null) {
            return;
        }
        // Types outside 1–4 fall to default. The dialog is then closed and nothing else opens.
        switch (task.getType()) {
            case TYPE_SIGN:
                listener.onSignTask(task.getId());
                break;
            case TYPE_LEVEL:
                listener.onLevelTask(task.getId());
                break;
            case TYPE_LOTTERY:
                listener.onLotteryTask(task.getId());
                break;
            case TYPE_DOWNLOAD:
                listener.onDownloadTask(task.getId());
                break;
            default:
                break;
        }
    }

    private void takeReward(int taskId) {
        ApiClient.enqueue(ApiClient.service().getTaskRed(ApiClient.header(), ApiClient.form(
                "user_id", UserInfoHolder.getInstance().getUserId(), "task_id", String.valueOf(taskId))),
                new DataCallback<TaskDoneBean>() {
                    @Override
                    public void onSuccess(TaskDoneBean data, int code) {
                        ToastUtils.show("领取成功，获得" + data.getRed() + "元");
                        // The list is reloaded so this task's button changes to taken.
                        // refreshTasks skips the load if the dialog has closed in the meantime.
                        refreshTasks();
                        if (listener != null) {
                            listener.onTaskUpdated();
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ToastUtils.show(msg);
                    }
                });
    }
}
