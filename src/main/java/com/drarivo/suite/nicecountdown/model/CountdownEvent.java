package com.drarivo.suite.nicecountdown.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * 倒计天: one countdown event, stored in the database and passed between screens as a
 * Serializable extra. The fields are named after the backup JSON keys (count_id, normal_date, ...).
 */
@Table(name = "CountdownEvents")
public class CountdownEvent extends Model implements Serializable {

    @Column(name = "CountId")
    public long countId;

    @Column(name = "Title")
    public String title;

    // 公历日期 yyyy-MM-dd
    @Column(name = "NormalDate")
    public String normalDate;

    // 农历日期, e.g. 2015年闰四月初八
    @Column(name = "ChinaDate")
    public String chinaDate;

    // 0 公历, 1 农历
    @Column(name = "DateType")
    public int dateType;

    @Column(name = "CreateDate")
    public Date createDate;

    @Column(name = "UpdateDate")
    public Date updateDate;

    // 下次提醒的日期 yyyy-MM-dd
    @Column(name = "NotifyTime")
    public String notifyTime;

    // #AARRGGBB
    @Column(name = "Color")
    public String color;

    // assets://, http:// or file:// uri of the picture
    @Column(name = "ImagePath")
    public String imagePath;

    // key of the uploaded picture
    @Column(name = "QnKey")
    public String qnKey;

    @Column(name = "Expired")
    public int expired;

    // 0 不重复, 1 每年
    @Column(name = "RepeatType")
    public int repeatType;

    @Column(name = "Sort")
    public int sort;

    /**
     * Upload attempts of the picture during one backup; not stored.
     */
    public int uploadRetryCount;
}
