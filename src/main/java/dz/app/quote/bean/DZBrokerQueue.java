/*
 * Holds the broker queue of one security: the buy and sell sides each list entries that pair a
 * price level with a broker seat, and hasData looks at both sides.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZBrokerQueue extends DZBaseBean {
    public int market_id;   //市场ID
    public String code; //证券代码
    public List<DZBroker> buys; //买队列数据
    public List<DZBroker> sells;    //卖队列数据

    public static class DZBroker extends DZBaseBean {
        public int level;   //档位
        public int broker_seat; //经纪人席位

        @NonNull
        @Override
        public String toString() {
            return "[" + level + ", " + broker_seat + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Either side alone is enough; only both null or empty gives false.
        return (buys != null && buys.size() > 0) || (sells != null && sells.size() > 0);
    }

    @NonNull
    @Override
    public String toString() {
        // Null lists print as null rather than as empty brackets.
        return "[" + market_id + ", " + code + ", buys=" + buys + ", sells=" + sells + "]";
    }
}
