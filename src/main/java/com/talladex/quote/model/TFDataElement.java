/*
 * Mutable display cell for a quote table: text, color, text size and gravity with fixed defaults,
 * plus an optional array of child cells; the overloaded constructors chain into the single-string
 * one, so null text keeps the placeholder.
 */
package com.talladex.quote.model;

import android.view.Gravity;

public class TFDataElement {

    String content = "--";
    int color = -1;
    float textSize = 15;
    int gravity = Gravity.CENTER;
    TFDataElement[] dataElements = null;


    public TFDataElement() { }

    public TFDataElement(String content){
        if(content!=null)
            this.content = content;
    }

    public TFDataElement(String content, float textSize){
        this(content);
        this.textSize = textSize;
    }

    /**
     * An int literal picks this overload, so new TFDataElement("x", 12) sets color 12 and keeps
     * text size 15; pass 12f to set the size instead.
     */
    public TFDataElement(String content, int color){
        this(content);
        this.color = color;
    }

    public TFDataElement(String content, float textSize,int color){
        this(content,color);
        this.textSize = textSize;
    }


    public int getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public TFDataElement[] getDataElementList() {
        return dataElements;
    }

    public int getGravity() {
        return gravity;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Unlike the constructors, this stores null as given rather than keeping the placeholder.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDataElementList(TFDataElement[] dataElementList) {
        this.dataElements = dataElementList;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
