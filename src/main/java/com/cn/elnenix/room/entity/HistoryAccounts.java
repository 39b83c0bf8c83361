/*
 * Wraps a list of saved Account entries. The list stays null until assigned.
 */
package com.cn.elnenix.room.entity;

import java.util.List;

public class HistoryAccounts {
    public List<Account> accounts;
}
