package unnamed;

import com.quateto.shenguanji.bean.UserSignResultBean;

/**
 * Told when signing in succeeded.
 */
public interface SignResultListener {
    void onSignResult(UserSignResultBean bean);
}
