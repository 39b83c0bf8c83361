// Stand-in for Vitamio (only what the app calls).
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /** 本替身没有要装载的本地库，总是已初始化 */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
