package unnamed;

/**
 * Results of a reward: gold granted by a video (onRewardGold), a red packet amount with its did
 * (onReward), or an error message.
 */
public interface RewardVideoListener {
    void onRewardGold(float gold, String type);

    void onReward(float money, String did);

    void onError(String msg);
}
