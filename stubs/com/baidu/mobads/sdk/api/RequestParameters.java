/* Plain stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): only the members the app calls; loads hand back one plain ad for the placement id asked, or no-fill for an empty id. */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private RequestParameters() {
    }

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
