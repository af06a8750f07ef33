/*
 * Summarises derivative types as a warrant/CBBC count block plus lists of future and option type
 * names; the outer hasData calls the nested block's own hasData for the warrant part.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

//衍生品类型统计信息
public class DZDerivativeType extends DZBaseBean {
    public DZDerivativeWarrantCBBCType warrants;    //窝轮/牛熊证类型数统计信息
    public List<String> futures;    //期货类型数组
    public List<String> options;    //期权类型数组

    //代表窝轮CBBC类型统计信息
    public static final class DZDerivativeWarrantCBBCType extends DZBaseBean {
        public int all_count;   //全部数量
        public int call_put_count;  //认购认沽数量
        public int bull_bear_count; //牛熊证数量

        @Override
        public boolean hasData() {
            // all_count is not checked, so a block such as 5,0,0 reports no data; one of the two
            // split counts must be above zero.
            return call_put_count > 0 || bull_bear_count > 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "[" + all_count + "," + call_put_count + "," + bull_bear_count + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Any one of the three parts with content is enough; warrants is tested for null before
        // its hasData is called.
        return (warrants != null && warrants.hasData()) || (futures != null && futures.size() > 0) || (options != null && options.size() > 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + warrants + "," + futures + "," + options + "]";
    }
}
