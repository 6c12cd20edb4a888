/*
 * Carries an action name and a string-to-string payload with getters only; nothing here sets the
 * fields.
 */
package com.garvinex.main.web;

import java.util.Map;

public class JSData {
    private String action;
    private Map<String, String> data;

    public String getAction() {
        return action;
    }

    public Map<String, String> getData() {
        return data;
    }
}
