/*
 * Single no-argument callback interface whose implementers react to a load-completion
 * notification.
 */
package com.cn.elnenix.room.util;

public interface LoadUrlImgCompleteListener {
    void onLoaded();
}
