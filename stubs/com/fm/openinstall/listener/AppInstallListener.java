// Stand-in for the OpenInstall SDK (com.fm.openinstall), shipped by its vendor as a downloaded jar
// and not served by any registry. The install-attribution service is not reached: an install has
// no attribution data, and a wake-up reads only the parameters of the link that opened the app.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppInstallListener {
    void onInstallFinish(AppData appData, Error error);
}
