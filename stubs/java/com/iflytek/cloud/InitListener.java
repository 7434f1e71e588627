// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener: the app only ever passes null.
package com.iflytek.cloud;

public interface InitListener {
}
