package config;

/**
 * Connect settings for the BLE client: whether results are cached and the timeout in ms.
 */
public class NetConfig {
    public final boolean cache;
    /**
     * Milliseconds.
     */
    public final long timeout;

    public NetConfig(boolean cache, long timeout) {
        this.cache = cache;
        this.timeout = timeout;
    }

    /**
     * Fields not set stay false and 0.
     */
    public static class Builder {
        private boolean cache;
        private long timeout;

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(cache, timeout);
        }
    }
}
