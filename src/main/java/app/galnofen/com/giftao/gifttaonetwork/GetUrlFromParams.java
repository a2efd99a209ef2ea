package app.galnofen.com.giftao.gifttaonetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the GET address of a request: the key address followed by the parameters as
 * name=value pairs joined by "&". Values go in as given (callers URL-encode the texts that need
 * it before putting them in the map); a null value is left out.
 */
public class GetUrlFromParams {

    private static GetUrlFromParams getUrlFromParams;

    private GetUrlFromParams() {
    }

    /**
     * The instance holds no state; every result depends only on the arguments.
     */
    public static GetUrlFromParams getUrlFromParameter() {
        if (getUrlFromParams == null) {
            getUrlFromParams = new GetUrlFromParams();
        }
        return getUrlFromParams;
    }

    public String getUrlParameter(String url, HashMap<String, Object> params) {
        return joinParams(url, params);
    }

    public String getUrlParameters(String url, HashMap<String, String> params) {
        return joinParams(url, params);
    }

    private String joinParams(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (!url.endsWith("?")) {
            builder.append(url.contains("?") ? "&" : "?");
        }
        boolean first = true;
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // When every value is null, the result still ends with the added "?" or "&".
            if (entry.getValue() == null) {
                continue;
            }
            if (!first) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        return builder.toString();
    }
}
