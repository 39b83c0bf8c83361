/*
 * Lazily created singleton that splits comma-separated answers and checks whether two answer lists
 * hold the same letters.
 */
package com.cn.elnenix.room.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多选题答案比较：把 "A,B" 拆成字母，比较两组字母是否相同（不计顺序）。
 */
public class ListCompareUtil {
    private static volatile ListCompareUtil instance = null;

    public static ListCompareUtil getIstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ListCompareUtil.class) {
                if (instance == null) {
                    instance = new ListCompareUtil();
                }
            }
        }
        return instance;
    }

    /** "A,B,D" → {"A","B","D"} */
    public String[] convertStrToArray(String str) {
        // String.split drops trailing empty parts, so "A,B," gives {"A","B"}. Spaces are kept, so
        // "A, B" gives "A" and " B".
        return str.split(",");
    }

    /** 两组元素相同（不计顺序）时为 true */
    public boolean compare(List<String> a, List<String> b) {
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        // Sorting copies leaves the callers' lists untouched. Duplicates count, so [A,A,B] and
        // [A,B,B] differ.
        List<String> x = new ArrayList<>(a);
        List<String> y = new ArrayList<>(b);
        Collections.sort(x);
        Collections.sort(y);
        return x.equals(y);
    }
}
