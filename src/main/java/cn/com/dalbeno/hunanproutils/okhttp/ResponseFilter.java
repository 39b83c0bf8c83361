/*
 * Hook that sees each ResponseContent passed to FilterChain.onFilter.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

public interface ResponseFilter {

    void onFilter(ResponseContent responseContent);
}
