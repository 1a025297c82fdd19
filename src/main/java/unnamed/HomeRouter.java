package unnamed;

import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.UserSignPageBean;

/**
 * What the home view and its presenter ask of the screen that hosts them (HomePageFragment):
 * opening dialogs and pages.
 */
public interface HomeRouter {

    void initStatusBar();

    /** Called each time the home page comes into view. */
    void onVisible();

    void showSignIn(UserSignPageBean bean);

    void showUserInfoDialog(String userInfo, String url);

    void openHbyPage(String url);

    void showTxTaskDialog();

    void showRulesDialog(String url);

    void showLotteryDialog();

    void showLuckyDraw();

    void showBindWxDialog();

    void showRankDialog();

    void showAppSetDialog(String url);

    void showGameTaskDialog();

    void showRedPackage(RedPackageBean bean);

    /** Closes the new-user red packet dialog and reloads the page. */
    void reloadData();
}
