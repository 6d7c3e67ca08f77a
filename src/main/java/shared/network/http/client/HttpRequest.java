/*
 * Immutable value that BaseHttpClient reads directly through package-private fields; Builder
 * collects the parts and build copies them without any checks.
 */
package shared.network.http.client;

/**
 * One call to the server: its URL, its JSON body (null for a GET) and the credential its
 * request type asks for (1: none, 3: the user's token, 4: the parking token).
 */
public class HttpRequest {
    final String url;
    final String body;
    final int requestType;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.body = builder.body;
        this.requestType = builder.requestType;
    }

    public static class Builder {
        private String url;
        private String body;
        /**
         * Defaults to 1, so a request built without requestType sends no credential.
         */
        private int requestType = 1;
        /**
         * tag stays on the builder: build does not copy it into HttpRequest.
         */
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        /** The caller's name for the request, e.g. "splash"; it is not sent. */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * A missing url is not caught here: new URL(null) in send throws MalformedURLException,
         * which is reported with status 0 like a failed connection.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
