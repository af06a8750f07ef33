/*
 * A plain calendar date with a zero-based month, as getIntDate and getStringDate both add one to
 * it.
 */
package com.talladex.base.data.model;

public class TFDate {

    public int year;
    public int month;
    public int day;

    public TFDate(int year,int month,int day){
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Compares year, then month, then day, and returns only 1, -1 or 0.
     */
    public int compareTo(TFDate date){
        if (this.year > date.year) return 1;
        else if(this.year < date.year) return -1;
        else
        if(this.month > date.month) return 1;
        else if(this.month < date.month) return -1;
        else
        if(this.day > date.day) return 1;
        else if(this.day < date.day) return -1;
        else
            return 0;
    }

    public int getIntDate(){

        // Packs the date as yyyymmdd, so year 2023, month 0, day 5 gives 20230105.
        return this.year * 10000+(this.month+1)*100+this.day;
    }


    /**
     * Builds an eight-character yyyyMMdd string for four-digit years. Year 2024, month 8, day 7
     * gives "20240907".
     */
    public String getStringDate(){
        String strMonth;
        if(this.month +1 >= 10){
            strMonth = String.valueOf(this.month +1);
        }
        else
            strMonth = "0" + String.valueOf(this.month +1);

        String strDay;
        if(this.day >= 10){
            strDay = String.valueOf(this.day);
        }
        else
            strDay = "0" + String.valueOf(this.day);

        return String.valueOf(this.year) + strMonth + strDay;
    }

}
