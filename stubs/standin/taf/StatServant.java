package standin.taf;

import com.velrodor.taf.protocol.Base.StatEvent;
import com.velrodor.taf.protocol.Base.StatEventList;
import com.velrodor.taf.wup.WupPacket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the statistics servant "stat" (function "report", request "data" StatEventList):
 * accepts the events and counts them per event id.
 */
public final class StatServant extends TafStandIn.WupServant {
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    @Override
    protected int call(String function, WupPacket in, WupPacket out) {
        if (!"report".equals(function)) {
            return -3;
        }
        StatEventList list = in.get("data", new StatEventList());
        if (list.mapEvents != null) {
            for (Map.Entry<String, Map<String, StatEvent>> id : list.mapEvents.entrySet()) {
                for (StatEvent event : id.getValue().values()) {
                    int n = event.vtValues != null && event.vtValues.length > 0 ? event.vtValues[0].iCount : 1;
                    counts.merge(id.getKey(), n, Integer::sum);
                }
            }
        }
        return 0;
    }

    /** How many events of this id arrived. */
    public int count(String eventId) {
        return counts.getOrDefault(eventId, 0);
    }
}
