package request;

/**
 * The name the component and message requests implement; the same call as {@link ApiRequest2}.
 */
public interface ApiRequest extends ApiRequest2 {
}
