package request;

import java.util.HashMap;

/**
 * One HTTP API call: the server, the path, and the headers and body fields it adds;
 * ParameterFactory turns it into an HttpParameter.
 */
public interface ApiRequest2 {
    HashMap<String, Object> externalBodies();

    HashMap<String, String> externalHeaders();

    String getServerAddress();

    String getPath();
}
