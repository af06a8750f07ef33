/*
 * Exception type delivered to RepoHandler.onFailure by RepoAccess. It pairs an ERROR_TYPE with a
 * code and a message.
 */
package com.talladex.base.http.exception;

public class RepoAccessException extends Exception {
    /**
     * handleError stores the ordinal of these values, so reordering the constants changes the
     * reported numbers.
     */
    public enum ERROR_TYPE {REQUEST_ERROR_MISMATCH_PARAMETERS,REQUEST_ERROR_TIMEOUT,RESPONSE_ERROR_WEB_ISSUES,RESPONSE_ERROR_INNER_ISSUES,RESPONSE_ERROR_RESULT};
    ERROR_TYPE m_type ;
    int m_code ;
    public int getCode(){return m_code;}
    public ERROR_TYPE getType(){return m_type;}

    public RepoAccessException(ERROR_TYPE type,int code, String message) {
        super(message);
        m_code=code;
        m_type=type;
    }

}
