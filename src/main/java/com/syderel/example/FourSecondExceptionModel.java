/*
 * Model for rows of t_4sException, whose annotated columns are _id, data, date and userName, plus
 * unannotated runtime fields for a parsed exception: its data array, type and time. Integer codes
 * 2 to 13 are declared as constants. The static exceptionType map holds a display label for the
 * same codes, keyed as strings.
 */
package com.syderel.example;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

import java.util.HashMap;
import java.util.Map;

/**
 * 4秒数据模型
 *
 */
@Table(name = "t_4sException")
public class FourSecondExceptionModel {


    @Id
    @Column(name = "_id")
    public int id;

    @Column(name = "data")
    public String data;

    @Column(name = "date")
    public String date;

    @Column(name = "userName")
    public String userName;


   public String[] exceptionData;
    //异常类型
   public String type;
   ///异常生成时间
   public String exceptionTime;

   /**
    * Instance constants whose values equal the string keys of exceptionType, so a label lookup
    * uses String.valueOf of the code, e.g. SXZB is 5 and its key is "5".
    */
   public final int TB = 2;
   public final int R_ON_T = 3;
   public final int SXPD = 4;
   public final int SXZB = 5;
   public final int DXXDGS = 6;
   public final int DXXDGH = 7;
   public final int LB = 8;
   public final int FXZB = 9;
   public final int SXXDGS = 10;
   public final int QRSLXZK = 11;
   public final int QRSKDYC = 12;
   public final int DYXSZ = 13;

   /**
    * Shared by all instances and filled once by the static block; it is a plain mutable HashMap.
    */
   public static Map<String,String> exceptionType = new HashMap<String, String>();
    static {
       exceptionType.put("2","停博");
       exceptionType.put("3","R_ON_T");
       exceptionType.put("4","室性扑动");
       exceptionType.put("5","室性早搏");
       exceptionType.put("6","窦性心动过速");
       exceptionType.put("7","窦性心动过缓");
       exceptionType.put("8","漏博");
       exceptionType.put("9","房性早搏");
       exceptionType.put("10","室性心动过速");
       exceptionType.put("11","QRS连续增宽");
       exceptionType.put("12","QRS宽度异常");
       exceptionType.put("13","多源性室早");
    }

    public FourSecondExceptionModel() {

    }

    /**
     * Fills the runtime fields plus date and userName; id and data stay at their defaults.
     */
    public FourSecondExceptionModel(String date, String userName, String exceptionTime, String type, String[] exceptionData) {
        this.date = date;
        this.userName = userName;
        this.exceptionTime = exceptionTime;
        this.type = type;
        this.exceptionData = exceptionData;
    }

    /**
     * Leaves out id, data and exceptionData.
     */
    @Override
    public String toString() {
        return "FourSecondExceptionModel{" +
                "type='" + type + '\'' +
                ", exceptionTime='" + exceptionTime + '\'' +
                ", userName='" + userName + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
