// Stand-in for the Sonic web-page acceleration SDK (com.tencent.sonic.sdk): lets the app supply the
// connection a session loads its page through.
package com.tencent.sonic.sdk;

import android.content.Intent;

public abstract class SonicSessionConnectionInterceptor {

    /**
     * @param intent the request headers the session would send (see SonicSessionConnection)
     */
    public abstract SonicSessionConnection getConnection(SonicSession session, Intent intent);
}
