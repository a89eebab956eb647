/*
 * Base RxJava subscriber for the SDK's requests. Completion and errors are only logged through
 * HMLog, and onNext does nothing, so subclasses override the callbacks they need. analysisError
 * turns a server error code into a localized message from string resources, and gives an empty
 * string for codes it does not map.
 */
package com.jay.sdk.hm.net.service;

import android.content.Context;
import android.util.Log;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.utils.HMLog;

import rx.Subscriber;

public abstract class HMSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        HMLog.i("onCompleted");
    }

    /**
     * Only logs. RxJava ends the stream after onError, so onCompleted will not follow a failure.
     */
    @Override
    public void onError(Throwable e) {
        HMLog.i("onError");
        HMLog.i(e.toString());
    }

    /**
     * Empty by default, so a result is dropped unless a subclass overrides this method.
     */
    @Override
    public void onNext(T t) {

    }

    /**
     * Maps a backend error code to its string resource. For example, 21001 gives the text of
     * error_21001, while 21004 has no case, falls to default and gives an empty string.
     */
    protected String analysisError(int code, Context context) {
        String errorMsg = "";
        // A code of zero or below, such as BaseResult's -9999 default, returns the empty string
        // without touching context.
        if (code > 0) {
            try {
                switch (code) {
                    case 21001:
                        errorMsg = context.getString(R.string.error_21001);
                        break;
                    case 21002:
                        errorMsg = context.getString(R.string.error_21002);
                        break;
                    case 21003:
                        errorMsg = context.getString(R.string.error_21003);
                        break;
                    case 21005:
                        errorMsg = context.getString(R.string.error_21005);
                        break;
                    case 21006:
                        errorMsg = context.getString(R.string.error_21006);
                        break;
                    case 21007:
                        errorMsg = context.getString(R.string.error_21007);
                        break;
                    case 21008:
                        errorMsg = context.getString(R.string.error_21008);
                        break;
                    case 21009:
                        errorMsg = context.getString(R.string.error_21009);
                        break;
                    case 21011:
                        errorMsg = context.getString(R.string.error_21011);
                        break;
                    case 21012:
                        errorMsg = context.getString(R.string.error_21012);
                        break;
                    case 21201:
                        errorMsg = context.getString(R.string.error_21201);
                        break;
                    case 21202:
                        errorMsg = context.getString(R.string.error_21202);
                        break;
                    case 21203:
                        errorMsg = context.getString(R.string.error_21203);
                        break;
                    case 21204:
                        errorMsg = context.getString(R.string.error_21204);
                        break;
                    case 21205:
                        errorMsg = context.getString(R.string.error_21205);
                        break;
                    case 23002:
                        errorMsg = context.getString(R.string.error_23002);
                        break;
                    case 24001:
                        errorMsg = context.getString(R.string.error_24001);
                        break;
                    case 31001:
                        errorMsg = context.getString(R.string.error_31001);
                        break;
                    case 31002:
                        errorMsg = context.getString(R.string.error_31002);
                        break;
                    case 31003:
                        errorMsg = context.getString(R.string.error_31003);
                        break;
                    case 31004:
                        errorMsg = context.getString(R.string.error_31004);
                        break;
                    case 31013:
                        errorMsg = context.getString(R.string.error_31013);
                        break;
                    case 31014:
                        errorMsg = context.getString(R.string.error_31014);
                        break;
                    case 33301:
                        errorMsg = context.getString(R.string.error_33301);
                        break;
                    case 33302:
                        errorMsg = context.getString(R.string.error_33302);
                        break;
                    case 33303:
                        errorMsg = context.getString(R.string.error_33303);
                        break;
                    case 33306:
                        errorMsg = context.getString(R.string.error_33306);
                        break;
                    case 50001:
                        errorMsg = context.getString(R.string.error_50001);
                        break;
                    case 50002:
                        errorMsg = context.getString(R.string.error_50002);
                        break;
                    case 50003:
                        errorMsg = context.getString(R.string.error_50003);
                        break;
                    // 50005 has no resource of its own and reuses the error_24001 message.
                    case 50005:
                        errorMsg = context.getString(R.string.error_24001);
                        break;
                    case 50006:
                        errorMsg = context.getString(R.string.error_50006);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // If the lookup throws, the stack trace is logged and the message falls back to
                // the generic error_00000, which is read from the same context.
                HMLog.printStackTrace(e);
                Log.i("context", "context ："+context);
                errorMsg = context.getString(R.string.error_00000);
            }
        }
        return errorMsg;
    }
}
