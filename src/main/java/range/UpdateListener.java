package range;

import java.util.List;

/**
 * Receives the answer of a quote request: a list, an empty answer, or an error.
 */
public interface UpdateListener<T> {
    void onUpdateDataList(List<T> data, int code, String msg);

    void onUpdateEmptyList(String msg);

    void onUpdateError(int code, String msg);
}
