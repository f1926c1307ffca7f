/*
 * Holds a feed id and a half value, filled through a builder and written as a flat JSON string by
 * toJson.
 */
package unnamed;

public class FeedParams {
    private String feedId;
    private String half;

    /**
     * {@code {"feedid": "", "half": ""}}
     */
    public String toJson() {
        // Values go in through %s as they are; an unset field becomes the text null inside the
        // quotes.
        return String.format("{\"feedid\":\"%s\",\"half\":\"%s\"}", this.feedId, this.half);
    }

    public static class Builder {

        private FeedParams target;

        public Builder() {
            target = new FeedParams();
        }

        public Builder feedId(String feedId) {
            target.feedId = feedId;
            return this;
        }

        public Builder half(String half) {
            target.half = half;
            return this;
        }

        /**
         * Returns the same instance the setters wrote to, so later builder calls still change it.
         */
        public FeedParams build() {
            return target;
        }
    }
}
