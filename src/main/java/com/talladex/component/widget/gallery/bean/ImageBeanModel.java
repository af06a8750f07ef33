package com.talladex.component.widget.gallery.bean;

import java.util.ArrayList;

/**
 * What a web page asks the gallery to show: the pictures and the one to open first, as the page's JSON
 * names them ({"currentPosition": 0, "images": [{"url": "..."}]}).
 */
public class ImageBeanModel {
    public int currentPosition;
    public ArrayList<ImageBean> images;
}
