package com.talladex.component.view.functionwall;

import com.talladex.component.model.UnitFunctionWallVo;

import java.util.ArrayList;
import java.util.List;

public class FunctionWallUtils {

     private final static String TAG = "b";

     /**
      * @Title: isDifferent
      * @Description: 两个功能列表是否不同
      * @return: boolean
      */
     public static boolean isDifferent(List<UnitFunctionWallVo> l1,
                                ArrayList<UnitFunctionWallVo> l2) {
          // Every item of the longer list is looked up by id in the shorter one, and once any item
          // has no match the result stays true, so an empty shorter list gives true. With equal
          // sizes, l2 is the one scanned. The inputs are copied and never changed.
          boolean ifDifferent = false;
          List<UnitFunctionWallVo> longList = new ArrayList<UnitFunctionWallVo>();
          List<UnitFunctionWallVo> shortList = new ArrayList<UnitFunctionWallVo>();
          if (l1.size() > l2.size()) {
               longList.addAll(l1);
               shortList.addAll(l2);
          } else {
               longList.addAll(l2);
               shortList.addAll(l1);
          }
          for (int i = 0; i < longList.size(); i++) {
               if (!ifDifferent) {
                    ifDifferent = true;
                    for (int j = 0; j < shortList.size(); j++) {
                         if (longList.get(i).getFunctionId() == shortList.get(j)
                                 .getFunctionId()) {
                              ifDifferent = false;
                              break;
                         } else {
                              ifDifferent = true;
                         }
                    }
               }
          }
          return ifDifferent;
     }
}
