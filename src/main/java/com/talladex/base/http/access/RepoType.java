/*
 * Repository kinds RepoAdapter.create switches on. HTTP selects HttpAdapter.fromParameter.
 */
package com.talladex.base.http.access;

public enum RepoType {
    HTTP
}
