/*
 * Task modes a RepoAdapter picks its task from: SHARED makes a MultiTask and SINGLE makes a
 * SingleTask.
 */
package com.talladex.base.http.access;

public enum AccessType {
    SHARED,
    SINGLE
}
