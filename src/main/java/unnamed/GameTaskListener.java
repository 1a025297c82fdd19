package unnamed;

/**
 * What the task dialog asks of the home page: the route of an unfinished task by its kind, and
 * a taken task reward.
 */
public interface GameTaskListener {
    void onClose();

    void onLotteryTask(int taskId);

    void onSignTask(int taskId);

    void onDownloadTask(int taskId);

    void onTaskUpdated();

    void onLevelTask(int taskId);
}
