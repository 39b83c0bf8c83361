/*
 * Keeps an ordered list of response filters and passes each ResponseContent to all of them in
 * insertion order, so earlier filters can change what later ones see.
 */
package cn.com.dalbeno.hunanproutils.okhttp;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {

    public List<ResponseFilter> mFilterChain;

    public FilterChain() {
        mFilterChain = new ArrayList<ResponseFilter>();
    }

    public void add(ResponseFilter filter) {
        mFilterChain.add(filter);
    }

    /**
     * Removes only the first equal entry if the same filter was added twice.
     */
    public void remove(ResponseFilter filter) {
        mFilterChain.remove(filter);
    }

    public void onFilter(ResponseContent responseContent) {
        for (ResponseFilter filter : mFilterChain) {
            filter.onFilter(responseContent);
        }
    }
}
