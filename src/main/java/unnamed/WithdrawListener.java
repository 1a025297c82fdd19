package unnamed;

import com.quateto.shenguanji.bean.RuleBean;

/**
 * What the wallet view asks of its screen: open a page and show a failed transfer's reason.
 */
public interface WithdrawListener {

    void openUrl(String url);

    void showError(RuleBean bean);
}
