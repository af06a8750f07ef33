package dz.app.quote.model;

/**
 * Pairs each request class with its response class by name: DZFooReq is answered by DZFooResp
 * in this package.
 */
public class DZReqResp {
    public static String getRespClassName(String reqSimpleName) {
        if (reqSimpleName == null || !reqSimpleName.endsWith("Req")) return null;
        return DZReqResp.class.getPackage().getName() + "." + reqSimpleName.substring(0, reqSimpleName.length() - 3) + "Resp";
    }
}
