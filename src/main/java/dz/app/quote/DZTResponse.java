package dz.app.quote;

import java.util.ArrayList;
import java.util.List;

/**
 * A response whose body is parsed into a list of beans.
 */
public abstract class DZTResponse<T> extends DZResponse {
    public final List<T> dataList = new ArrayList<>();
}
