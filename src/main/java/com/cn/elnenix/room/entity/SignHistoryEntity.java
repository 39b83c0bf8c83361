/*
 * Holds one sign-in record: course name, date and sign flag, all as strings.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;

public class SignHistoryEntity  implements Serializable {

    public String courseName;
    public String createDate;
    public String isSign;


    }
