/*
 * Holds an enabled flag that subclasses set and callers read through isEnabled.
 */
package com.talladex.base.http.parameter;

public class BaseParameter {
    protected boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public BaseParameter() {
    }
}
