package unnamed;

/**
 * Posted when a task's reward video (callback types 12000 to 14000 and 18000) has paid out.
 */
public class TaskRewardEvent {
    private String taskId;
    private int position;

    public TaskRewardEvent(String taskId, int position) {
        this.taskId = taskId;
        this.position = position;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getPosition() {
        return position;
    }
}
