/*
 * Carries the mode and updateCache values that ApiFacade.getUserInfo reads. Instances come from
 * Builder, which starts at mode 2 and updateCache 0, so an unchanged builder yields a remote-only
 * fetch that saves nothing.
 */
package unnamed;

/**
 * 用于获取用户信息之后的参数选择
 * */
public class FetchOptions {
    /**
     * 获取model
     * */
    public int mode;

    /**
     * 更新缓存
     * */
    public int updateCache;

    private FetchOptions() {
    }

    /**
     * Copies the builder's values once, so later builder changes do not reach this object, though
     * its public fields stay writable.
     */
    FetchOptions(Builder builder) {
        this.mode = builder.mode;
        this.updateCache = builder.updateCache;
    }

    public static class Builder {
        /**
         * 默认获取服务端
         * */
        int mode = 2;

        /**
         * 默认不更新缓存
         * */
        int updateCache = 0;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setUpdateCache(int updateCache) {
            this.updateCache = updateCache;
            return this;
        }

        public FetchOptions build() {
            return new FetchOptions(this);
        }
    }

}
