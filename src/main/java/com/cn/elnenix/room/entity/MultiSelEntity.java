/*
 * Tracks a multiple-select question's state: selection flags keyed by integer, the selected option
 * string, the student's choice and an answer list.
 */
package com.cn.elnenix.room.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiSelEntity {
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    public String sel;
    public String stuChoose="";
    public List<String> myAnswer = new ArrayList<>();
}
