/*
 * Keeps one static ApiContext. Each newApiContext call replaces it with a fresh instance, and
 * getApiContext throws until one has been created.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public class ApiContextHelper {

    private static ApiContext mApiContext;

    public static ApiContext newApiContext() {
        mApiContext = new ApiContext();
        return mApiContext;
    }

    public static ApiContext getApiContext() {
        if (null == mApiContext) {
            throw new NullPointerException("Please new ApiContext first!");
        }
        return mApiContext;
    }

    /**
     * appKey and secret are not used, so this behaves like the no-argument version.
     */
    public static ApiContext newApiContext(String appKey, String secret) {
        mApiContext = new ApiContext();
        return mApiContext;
    }
}
