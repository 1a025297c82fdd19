package unnamed;

import com.quateto.shenguanji.bean.AnswerResultBean;
import com.quateto.shenguanji.bean.LiveBean;
import com.quateto.shenguanji.bean.QuestionsBean;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.UserProfileBean;

/**
 * What the answer screen asks its host to do: dialogs, rewarded videos and the red packets.
 */
public interface AnswerActions {

    /** Shows an answer's result and goes on to the next question. */
    void onAnswerResult(AnswerResultBean result, QuestionsBean question, UserProfileBean profile);

    /** No lives left: offers a rewarded video for one. */
    void onNoLives(LiveBean live);

    /** The life button: the stamina page's flow, a rewarded video for a life. */
    void onLifeAdd(String url);

    /** No tips left: offers a rewarded video for one. */
    void onNoTips();

    /** The koi progress is full: asks for the level red packet. */
    void requestLevelRed(int levelNum, boolean isFirst);

    /** Opens one of today's red packets by its index. */
    void onSelectRed(String index);

    /** Shows an opened red packet. */
    void onRedOpened(RedPackageBean redPackageBean);

    /** The withdraw progress is full: shows the withdraw tip. */
    void showWithdrawDialog();
}
