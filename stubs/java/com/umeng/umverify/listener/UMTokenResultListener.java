// Stand-in for Umeng one-tap verification's UMTokenResultListener (com.umeng.umverify): the token callbacks.
package com.umeng.umverify.listener;

/**
 * Receives the one-tap results as JSON strings that UMTokenRet.fromJson reads.
 */
public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
